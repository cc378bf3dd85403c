/*
 * Builds a button from design tokens: a button style and a size, both read from XML, drive its
 * colors, background, padding, text token and minimum width. The style value is passed as the
 * default style resource when the btnTokenType attributes are read, so attributes missing from the
 * XML fall back to that style. applyBackgroundStyle draws a rounded GradientDrawable and sets the
 * text color, resolving each color resource to a _night variant when night is forced or the
 * default theme is not light. setTokenSize sets the text token and minimum width and then calls
 * applyPadding. The public TextView setters for padding, background, text color, minimum width and
 * token are no-ops, so these values change only through private wrappers that call super; init
 * must assign tokenTypeIndex and tokenSize before these methods run.
 */
package com.lorvodex.xhstheme.view.texttoken.view

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import button.ButtonSize
import button.ButtonStyle
import button.ButtonStyles
import com.lorvodex.xhstheme.R
import skin.SkinAwareView
import theme.skin.SkinThemeState
import app.typography.TextStyleType
import skin.SkinUtils

/**
 * Class: ThemeTokenButton 组件
 */
class ThemeTokenButton @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defaultMaxLines: Int = 1 // 设置默认最大行数为 1
) : TextTokenCustomView(context, attrs), SkinAwareView {
    /**
     * Holds a value from ButtonStyles.styleResIds, used as defStyleRes whenever the btnTokenType
     * attributes are read.
     */
    private var tokenTypeIndex: Int = 0
    /**
     * Assigned in init from ButtonStyles.sizes; the !! there throws if the XML value has no entry.
     */
    private lateinit var tokenSize: ButtonSize
    /**
     * When true, the Disabled variants of the background, text and stroke colors are used.
     */
    private var disabled: Boolean = false
    /**
     * When true, the width is forced to MATCH_PARENT in setBlock and setLayoutParams.
     */
    private var block: Boolean = false
    /**
     * forceLight and forceNight are kept mutually exclusive by their setters, and resolveColor
     * checks them before the theme state.
     */
    private var forceLight: Boolean = false
    private var forceNight: Boolean = false

    init {
        // 获取 XML 中设置的属性
        val styleAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.ThemeTokenButton,
            0,
            0
        )
        // 获取 tokenType 属性
        val tokenTypeKey = ButtonStyles.styleResIds.values.toList()[styleAttributes.getInt(
            R.styleable.ThemeTokenButton_tokenType,
            0
        )]
        // The XML integer is a position in the map's values in iteration order, not a map key; a
        // value outside 0 until the map size throws IndexOutOfBoundsException.
        tokenTypeIndex = tokenTypeKey
        // 获取 tokenSize 属性
        tokenSize =
            ButtonStyles.sizes[styleAttributes.getInt(R.styleable.ThemeTokenButton_tokenSize, 0)]!!
        // 初始化 disabled
        disabled = styleAttributes.getBoolean(R.styleable.ThemeTokenButton_disabled, false)
        // 初始化 block
        block = styleAttributes.getBoolean(R.styleable.ThemeTokenButton_block, false)

        // 未设置有效 maxLines 时使用默认值
        if (maxLines < 1 || maxLines == Integer.MAX_VALUE) {
            // Integer.MAX_VALUE and values below 1 count as no maxLines given, so the
            // constructor's default of 1 applies; an explicit XML value such as 2 is kept.
            setMaxLines(defaultMaxLines)
        }

        // Recycled before the styling calls, which open their own arrays.
        styleAttributes.recycle()

        // 设置文本居中
        gravity = Gravity.CENTER
        // With the single default line, longer labels end in an ellipsis.
        ellipsize = TextUtils.TruncateAt.END

        // 动态设置 padding 和背景
        applyBackgroundStyle()
        // Runs after the background so that the token, minimum width and padding come from the
        // size just read.
        setTokenSize(tokenSize)
    }

    /**
     * 解析颜色，如果解析色为 0 则不处理
     */
    private fun resolveColor(color: Int): Int {
        // A zero id means the attribute was not set; returning 0 lets callers skip that color.
        if (color == 0) return 0
        // forceLight is checked first, but the setters never leave both flags true.
        if (forceLight) return color
        if (forceNight) return resolveNightColor(color)
        // 确保默认主题为白天模式时，所有颜色资源都回到白天(浅色)模式
        return if (!SkinThemeState.isLightThemeDefault()) {
            // Any default theme other than light uses the night variants.
            resolveNightColor(color)
        } else {
            color
        }
    }

    /**
     * 解析暗色模式颜色
     */
    private fun resolveNightColor(color: Int): Int {
        // Example: an entry named btn_bg maps to btn_bg_night in this package; if getIdentifier
        // finds nothing it returns 0 and the original id is kept. An id that is not a resource
        // makes getResourceEntryName throw.
        val colorName = context.resources.getResourceEntryName(color)
        val nightColorName = "${colorName}_night"
        val nightColorRes = context.resources.getIdentifier(
            nightColorName,
            "color",
            context.packageName
        )
        return if (nightColorRes != 0) nightColorRes else color
    }

    private fun applyPadding() {
        // Each call reads the same attributes again, layered over the style named by
        // tokenTypeIndex.
        val styleAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.btnTokenType,
            0,
            tokenTypeIndex
        )
        // 根据 tokenSize 动态设置 padding
        val horizontalPadding: Float
        val verticalPadding: Float
        // Each size reads its own padding pair. A missing value defaults to 32 dp horizontally and
        // 12 dp vertically, truncated to whole pixels; at density 2.625 that gives 84 px and 31 px
        // (from 31.5).
        when (tokenSize) {
            ButtonSize.LARGE -> {
                horizontalPadding = styleAttributes.getDimension(
                    R.styleable.btnTokenType_large_padding_start_and_end,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt().toFloat()
                )
                verticalPadding = styleAttributes.getDimension(
                    R.styleable.btnTokenType_large_padding_top_and_bottom,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
                )
            }

            ButtonSize.MEDIUM -> {
                horizontalPadding = styleAttributes.getDimension(
                    R.styleable.btnTokenType_medium_padding_start_and_end,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt().toFloat()
                )
                verticalPadding = styleAttributes.getDimension(
                    R.styleable.btnTokenType_medium_padding_top_and_bottom,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
                )
            }

            ButtonSize.SMALL -> {
                horizontalPadding = styleAttributes.getDimension(
                    R.styleable.btnTokenType_small_padding_start_and_end,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt().toFloat()
                )
                verticalPadding = styleAttributes.getDimension(
                    R.styleable.btnTokenType_small_padding_top_and_bottom,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
                )
            }

            ButtonSize.MINI -> {
                horizontalPadding = styleAttributes.getDimension(
                    R.styleable.btnTokenType_mini_padding_start_and_end,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt().toFloat()
                )
                verticalPadding = styleAttributes.getDimension(
                    R.styleable.btnTokenType_mini_padding_top_and_bottom,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
                )
            }

            ButtonSize.MICRO -> {
                horizontalPadding = styleAttributes.getDimension(
                    R.styleable.btnTokenType_micro_padding_start_and_end,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt().toFloat()
                )
                verticalPadding = styleAttributes.getDimension(
                    R.styleable.btnTokenType_micro_padding_top_and_bottom,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
                )
            }

            else -> {
                // Any size other than the five listed above reads the xlarge attributes.
                horizontalPadding = styleAttributes.getDimension(
                    R.styleable.btnTokenType_xlarge_padding_start_and_end,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt().toFloat()
                )
                verticalPadding = styleAttributes.getDimension(
                    R.styleable.btnTokenType_xlarge_padding_top_and_bottom,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
                )
            }
        }
        // Calls super because this class's setPadding ignores every call; start and end share one
        // value, and so do top and bottom.
        super.setPadding(
            horizontalPadding.toInt(),
            verticalPadding.toInt(),
            horizontalPadding.toInt(),
            verticalPadding.toInt()
        )
        styleAttributes.recycle()
    }

    /**
     * 应用背景样式
     */
    private fun applyBackgroundStyle() {
        // Every call builds a new drawable from scratch, so a state change fully replaces the old
        // background.
        val styleAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.btnTokenType,
            0,
            tokenTypeIndex
        )
        // 创建 GradientDrawable 作为背景
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        // The corner radius is the same for all types and sizes.
        gradientDrawable.cornerRadius = resources.getDimension(R.dimen.ButtonBorderRadius)

        // 根据 disabled 状态设置背景颜色
        val backgroundColorRes = resolveColor(
            styleAttributes.getResourceId(
                if (!disabled) R.styleable.btnTokenType_typeBackgroundColor else R.styleable.btnTokenType_typeBackgroundColorDisabled,
                0
            )
        )
        // Despite their names, these three hold color resource ids, already resolved for day or
        // night; getColor turns them into colors below.
        var foregroundColor = resolveColor(
            styleAttributes.getResourceId(
                if (!disabled) R.styleable.btnTokenType_typeTextColor else R.styleable.btnTokenType_typeTextColorDisabled,
                0
            )
        )
        val strokeColor = resolveColor(
            styleAttributes.getResourceId(
                if (!disabled) R.styleable.btnTokenType_typeStrokeColor else R.styleable.btnTokenType_typeStrokeColorDisabled,
                0
            )
        )
        // A zero id leaves that part untouched: no fill, no stroke, or the text color that was set
        // before.
        if (backgroundColorRes != 0) {
            gradientDrawable.setColor(SkinUtils.toOpaqueColor(context.getColor(backgroundColorRes)))
        }
        if (foregroundColor != 0) {
            setTextColorPrivate(SkinUtils.toOpaqueColor(context.getColor(foregroundColor)))
        }
        // The stroke width is a dimension resource, truncated to whole pixels.
        if (strokeColor != 0) {
            gradientDrawable.setStroke(
                resources.getDimension(R.dimen.xhs_theme_dimension_0_5).toInt(),
                SkinUtils.toOpaqueColor(context.getColor(strokeColor))
            )
        }
        // Goes through the private wrapper because setBackground is a no-op here.
        setBackgroundPrivate(gradientDrawable)
        styleAttributes.recycle()
    }

    /**
     * 设置是否为块级按钮
     */
    fun setBlock(block: Boolean) {
        this.block = block
        // Setting false leaves the current width as it is, and nothing happens while layoutParams
        // is still null.
        if (block) {
            // 如果是块级按钮，设置宽度为 MATCH_PARENT
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * 设置是否禁用状态
     */
    fun setDisabled(disabled: Boolean) {
        this.disabled = disabled
        // The background is rebuilt so that the Disabled colors take effect at once.
        applyBackgroundStyle() // 禁用状态改变时重新应用背景样式
    }

    override fun setForceDarkAllowed(allow: Boolean) {
        super.setForceDarkAllowed(allow)
        // Allowing force dark turns on forced night colors; disallowing it clears both force
        // flags, so colors follow the skin theme state again.
        setForceNight(allow)
    }

    fun setForceLight(forceLight: Boolean) {
        this.forceLight = forceLight
        // Clearing the other flag keeps the two forced modes mutually exclusive.
        this.forceNight = false
        applyBackgroundStyle() // 重新应用背景样式
    }

    fun setForceNight(forceNight: Boolean) {
        this.forceLight = false
        this.forceNight = forceNight
        applyBackgroundStyle() // 重新应用背景样式
    }

    /**
     * 阻止外部设置 width 属性
     */
    override fun setLayoutParams(layoutParams: ViewGroup.LayoutParams?) {
        // The passed object is changed in place before it is handed to super.
        if (block) {
            // 如果是块级按钮，保持宽度为 MATCH_PARENT
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            // 校正layoutParams的width
            if (((layoutParams?.width ?: 0) > 0) && ((layoutParams?.width
                    ?: 0) < minWidth)
            ) {
                // Only positive widths below minWidth are raised: with a minWidth of 200 px, a
                // width of 150 becomes 200, while MATCH_PARENT and WRAP_CONTENT are negative and
                // pass through unchanged.
                layoutParams?.width = minWidth
            }
        }
        super.setLayoutParams(layoutParams)
    }

    /**
     * 设置按钮的尺寸
     * @param tokenSize 按钮尺寸
     */
    fun setTokenSize(tokenSize: ButtonSize) {
        // Stored first because applyPadding at the end reads this field.
        this.tokenSize = tokenSize
        // 根据不同尺寸设置不同的文字样式及 padding
        when (tokenSize) {
            // Each size pairs a text token with a minimum-width dimension; the token goes through
            // TextTokenCustomView.setTokenName, which rebuilds the typeface, size and line-height
            // span.
            ButtonSize.LARGE -> {
                setTokenNamePrivate(TextStyleType.T2)
                setMinWidthPrivate(resources.getDimension(R.dimen.xhs_theme_dimension_102).toInt())
            }

            ButtonSize.MEDIUM -> {
                setTokenNamePrivate(TextStyleType.T3)
                setMinWidthPrivate(resources.getDimension(R.dimen.xhs_theme_dimension_82).toInt())
            }

            ButtonSize.SMALL -> {
                setTokenNamePrivate(TextStyleType.C1Emphasized)
                setMinWidthPrivate(resources.getDimension(R.dimen.xhs_theme_dimension_63).toInt())
            }

            ButtonSize.MINI -> {
                setTokenNamePrivate(TextStyleType.C2Emphasized)
                setMinWidthPrivate(resources.getDimension(R.dimen.xhs_theme_dimension_52).toInt())
            }

            ButtonSize.MICRO -> {
                setTokenNamePrivate(TextStyleType.C3Emphasized)
                setMinWidthPrivate(resources.getDimension(R.dimen.xhs_theme_dimension_40).toInt())
            }

            else -> {
                setTokenNamePrivate(TextStyleType.T2)
                // Other sizes get the T2 token and a 112 dp minimum width computed from the system
                // display metrics.
                setMinWidthPrivate(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112f, Resources.getSystem().displayMetrics).toInt())
            }
        }
        // Padding comes last because it depends on both the new size and the current type.
        applyPadding()
    }

    /**
     * 设置按钮的样式类型
     * @param type 按钮类型
     */
    fun setType(type: ButtonStyle) {
        // An unknown type keeps the current style; both background and padding are rebuilt because
        // both read from that style.
        tokenTypeIndex = ButtonStyles.styleResIds[type] ?: tokenTypeIndex
        applyBackgroundStyle() // 更新背景样式
        applyPadding()
    }

    /**
     * 在皮肤切换的时候通知执行, 此处修改默认外观
     */
    override fun onSkinChanged() {
        // Only colors and background are refreshed; padding, token and minimum width do not depend
        // on the skin.
        applyBackgroundStyle()
    }

    /**
     * 回调父类的方法,真正在onSkinChanged - applyBackgroundStyle执行操作
     */
    private fun setBackgroundPrivate(drawable: Drawable) {
        // super is required because the public setter in this class ignores calls.
        super.setBackground(drawable)
    }

    /**
     * 回调父类的方法,真正在setTokenSize - 各类 case 执行操作
     */
    private fun setMinWidthPrivate(minWidth: Int) {
        super.setMinWidth(minWidth)
    }

    /**
     * 回调父类的方法,真正在applyBackgroundStyle执行操作
     */
    private fun setTextColorPrivate(color: Int) {
        super.setTextColor(color)
    }

    /**
     * 回调父类的方法,真正在setTokenSize - 各类 case 执行操作
     */
    private fun setTokenNamePrivate(tokenName: TextStyleType) {
        // Reaches TextTokenCustomView's version and bypasses the empty override below.
        super.setTokenName(tokenName)
    }

    // 私有化不必要的设置参数方法
    override fun setTokenName(tokenName: TextStyleType) {}
    /**
     * These overrides drop outside calls, so the appearance can change only through this class's
     * token setters.
     */
    override fun setTextColor(color: Int) {}
    override fun setMinWidth(minWidth: Int) {}
    final override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {}
    override fun setBackground(background: Drawable?) {}
}

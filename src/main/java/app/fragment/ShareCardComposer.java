/*
 * Composes a share card image from a bundled background, a QR code loaded from the DTO's share
 * URL, the signed-in user's round avatar and name, a logo, the fragment's title, content and
 * source, and a date with either a track image or a route icon, then writes it to a JPEG under the
 * app files directory. createShareCard does everything in one pass: it reads display metrics,
 * decodes or downloads each image through loadBitmap, then paints layers onto one canvas in a
 * fixed order. Every position is given in dp and multiplied by density. Because loadBitmap blocks
 * until Glide finishes, the whole composition runs synchronously on the calling thread.
 */
package app.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.res.ResourcesCompat;

import app.account3.AccountManager;
import app.log.AppLog;
import imagefile.BitmapSaver;
import app.resources.LanguageManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto;
import com.sellafen.slytherin.biz_common.fragment.bean.NoteSimpleInfo;
import com.ixrara.slytherin.data.account.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 分享卡生成器：将 本地背景图 + 二维码 + 头像 + 用户名 + 碎片内容合成为一张图片。
 *
 * 使用方法：
 *   File shareCard = ShareCardComposer.createShareCard(context, fragmentDto);
 */
public final class ShareCardComposer {

    // ── 尺寸常量 ──────────────────────────────────────────────
    // 分享卡总尺寸：343 × 456 dp
    private static final float CARD_W_DP  = 343f;
    private static final float CARD_H_DP  = 456f;

    // 二维码：位置(75, 155)，尺寸 193×193
    private static final float QR_X_DP    = 75f;
    private static final float QR_Y_DP    = 155f;
    private static final float QR_SIZE_DP = 193f;

    // 用户头像：位置(33, 23)，尺寸 20×20
    private static final float AVATAR_X_DP    = 33f;
    private static final float AVATAR_Y_DP    = 23f;
    private static final float AVATAR_SIZE_DP = 20f;

    // 用户昵称：头像右侧 8dp，字体 12sp，白色 56%；右上角 logo：位置(256, 26)，尺寸 52.94×15
    private static final float DISPLAY_NAME_MAX_DP = 191f;  // 昵称最大可用宽度
    private static final float SLOGAN_X_DP         = 256f;
    private static final float SLOGAN_Y_DP         = 26f;
    private static final float SLOGAN_W_DP         = 52.94f;
    private static final float SLOGAN_H_DP         = 15f;

    // 分享卡标题HEADER：位置(33, 59)，默认粗体 22sp，白色 84%
    private static final float HEADER_X_DP  = 33f;
    private static final float HEADER_Y_DP  = 59f;

    // 正文文本区：x=33, y=95; 宽度 276dp; 最大2行; 行间距 1.4 倍
    private static final float TEXT_X_DP        = 33f;
    private static final float TEXT_Y_DP        = 95f;
    private static final float TEXT_W_DP        = 276f;
    private static final float TEXT_MAX_LINES   = 2;
    private static final float TEXT_LINE_HEIGHT = 1.4f;


    // 来源文本区：位置(33, 370)，16sp，白色 84%
    private static final float SOURCE_X_DP       = 33f;
    private static final float SOURCE_Y_DP       = 370f;
    private static final float SOURCE_W_DP       = 213f;
    private static final float SOURCE_LABEL_SIZE_SP = 12f;  // "获取于"小标题
    private static final float SOURCE_TEXT_SIZE_SP  = 16f;
    private static final float SOURCE_SPACING_ADD   = 4f;

    // 路线图标：32dp
    private static final int ROUTE_ICON_SIZE_DP = 32;

    /**
     * Output pattern for the printed date, with spaces around the dashes; it formats only what
     * dateTimeFormat has parsed.
     */
    public static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy - MM - dd", Locale.getDefault());

    /**
     * Input pattern that the note's start-time string must match; text in any other shape fails to
     * parse, and the card then shows no date.
     */
    public static final SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    // ── 主方法 ────────────────────────────────────────────────

    /**
     * 生成分享卡，保存到 filesDir/share_card/ 目录下。
     *
     * @param context     任意 Context
     * @param dto         碎片 DTO
     * @return            生成的分享卡 File
     */
    public static File createShareCard(Context context, FragmentDto dto) {
        // Every dp constant is multiplied by density and every sp size by scaledDensity. With
        // density 3 the card is 343*3 = 1029 by 456*3 = 1368 px, and the QR code is 579 px square
        // at (225, 465).
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        float scaledDensity = dm.scaledDensity;

        int cardW = (int) (CARD_W_DP * density);
        int cardH = (int) (CARD_H_DP * density);

        // The bundled font is shared by the date and the distance value; the km unit keeps the
        // default typeface.
        Typeface futuraTypeface = ResourcesCompat.getFont(context, R.font.futura);

        // 预加载静态资源
        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_share_card);

        Bitmap sloganBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_card_sigma_logo);

        // 当前登录用户信息
        UserInfo me = AccountManager.getUserInfo();
        // With no signed-in user or no show name, a fixed fallback name is drawn, so the nickname
        // row is never empty.
        String displayName = me != null && me.getShowName() != null ? me.getShowName() : "\u793a\u4f8b\u7528\u6237";
        String me$avatar = me != null ? me.getAvatar() : null;

        // 同步加载网络图片（二维码、头像、轨迹图）
        String trackImageUrl = dto.getNoteSimpleInfo() != null ? dto.getNoteSimpleInfo().getTrackImageUrl() : null;
        // A missing note or a null category counts as 0. Any nonzero category selects the marathon
        // path, which shows the marathon distance string as is instead of formatting the numeric
        // distance.
        int category = dto.getNoteSimpleInfo() != null && dto.getNoteSimpleInfo().getCategory() != null ?
                dto.getNoteSimpleInfo().getCategory() : 0;
        boolean isMarathon = category != 0;
        // 是否有可显示的里程
        boolean hasDistance;
        if (isMarathon) {
            hasDistance = dto.getNoteSimpleInfo() != null && !TextUtils.isEmpty(dto.getNoteSimpleInfo().getMarathonDistance());
        } else {
            hasDistance = dto.getNoteSimpleInfo() != null && dto.getNoteSimpleInfo().getDistance() != null;
        }

        // Each remote image is fetched only when its URL is non-empty; a failed fetch yields null,
        // and the matching layer is skipped.
        Bitmap qrBitmap  = TextUtils.isEmpty(dto.getShareUrl()) ? null : loadBitmap(context, dto.getShareUrl());
        Bitmap avatarBitmap = TextUtils.isEmpty(me$avatar) ? null : loadBitmap(context, me$avatar);
        Bitmap trackBitmap = TextUtils.isEmpty(trackImageUrl) ? null : loadBitmap(context, trackImageUrl);

        // 生成合成图
        Bitmap card = Bitmap.createBitmap(cardW, cardH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        // One anti-aliased, bitmap-filtering paint is used for every bitmap drawn onto the card so
        // that scaled images are smoothed.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // 背景
        if (bgBitmap != null) {
            // The background is stretched to the exact card size without keeping its aspect ratio,
            // and both copies are recycled once drawn.
            Bitmap scaledBg = Bitmap.createScaledBitmap(bgBitmap, cardW, cardH, true);
            canvas.drawBitmap(scaledBg, 0, 0, paint);
            scaledBg.recycle();
            bgBitmap.recycle();
        }

        // 二维码
        if (qrBitmap != null) {
            int qrPx = (int) (QR_SIZE_DP * density);
            Bitmap scaledQr = Bitmap.createScaledBitmap(qrBitmap, qrPx, qrPx, true);
            canvas.drawBitmap(scaledQr, QR_X_DP * density, QR_Y_DP * density, paint);
            scaledQr.recycle();
            qrBitmap.recycle();
        }

        // 用户头像（圆形裁剪）
        int avatarPx = (int) (AVATAR_SIZE_DP * density);
        float avatarX  = AVATAR_X_DP * density;
        float avatarY  = AVATAR_Y_DP * density;

        // A missing avatar leaves an empty slot, but the nickname still keeps its place, because
        // its x is derived from the avatar slot, not from the bitmap.
        if (avatarBitmap != null) {
            Bitmap scaledAvatar = Bitmap.createScaledBitmap(avatarBitmap, avatarPx, avatarPx, true);
            // 圆形裁剪
            Bitmap circleAvatar = Bitmap.createBitmap(Math.min(scaledAvatar.getWidth(), scaledAvatar.getHeight()),
                    Math.min(scaledAvatar.getWidth(), scaledAvatar.getHeight()),
                    Bitmap.Config.ARGB_8888);
            Canvas avatarCanvas = new Canvas(circleAvatar);
            Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            float cw = circleAvatar.getWidth(), ch = circleAvatar.getHeight();
            // The opaque circle is drawn first as a mask. With SRC_IN the avatar drawn next keeps
            // only the pixels that fall inside that circle, so the corners stay transparent.
            avatarCanvas.drawCircle(cw / 2, ch / 2, Math.min(cw, ch) / 2, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            avatarCanvas.drawBitmap(scaledAvatar, 0, 0, maskPaint);
            // The mode is reset after use; the mask paint is local and discarded, so this only
            // keeps the paint in its normal state.
            maskPaint.setXfermode(null);
            scaledAvatar.recycle();
            canvas.drawBitmap(circleAvatar, avatarX, avatarY, paint);
            circleAvatar.recycle();
            avatarBitmap.recycle();
        }

        // 用户昵称（头像右侧 8dp，12sp，白色 56%，最大宽 191dp，单行 ellipsize）

        float nicknameGap = 8f * density;
        // With density 3 the avatar is 60 px at (99, 69), so the name starts at 99 + 60 + 24 = 183
        // px.
        float nicknameX = avatarX + avatarPx + nicknameGap;
        float nicknameCenterY = avatarY + avatarPx / 2f;

        TextPaint phName = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        phName.setTextSize(12 * scaledDensity);
        phName.setColor(Color.argb(143, 255, 255, 255)); // 56%

        // Ascent is negative and descent positive, so this centres the glyphs vertically on the
        // avatar. For example, ascent -30 and descent 8 put the baseline 11 px below the avatar's
        // centre.
        float nameBaseline = nicknameCenterY - (phName.ascent() + phName.descent()) / 2f;
        // Names wider than 191dp are cut at the end with an ellipsis so they never run into the
        // logo at 256dp.
        String ellipsized = TextUtils.ellipsize(displayName, phName, DISPLAY_NAME_MAX_DP * density, TextUtils.TruncateAt.END).toString();
        canvas.drawText(ellipsized, nicknameX, nameBaseline, phName);

        if (sloganBitmap != null) {
            Bitmap scaledSlogan = Bitmap.createScaledBitmap(sloganBitmap, (int) (SLOGAN_W_DP * density), (int) (SLOGAN_H_DP * density), true);
            canvas.drawBitmap(scaledSlogan, SLOGAN_X_DP * density, SLOGAN_Y_DP * density, paint);
            scaledSlogan.recycle();
            sloganBitmap.recycle();
        }


        // ── 分享卡标题HEADER：位置(33, 59)，22sp，白色 84%，粗体 ─────────────────────────────
        TextPaint headerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setTextSize(22 * scaledDensity);// 设置字体大小
        headerPaint.setColor(Color.argb(214, 255, 255, 255)); // 84% 白色

        // 默认字体的粗体
        Typeface sfTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);

        headerPaint.setTypeface(sfTypeface);

        // 绘制标题内容
        String headerText = dto.getName();
        if(!TextUtils.isEmpty(headerText)) {
            // Subtracting the negative ascent moves the baseline down, so the top of the glyphs
            // rather than the baseline sits at 59dp. A null or empty name draws no title.
            canvas.drawText(headerText, HEADER_X_DP * density, HEADER_Y_DP * density - headerPaint.ascent(), headerPaint);
        }

        // ── 正文文本（x=33, y=95, 宽度276, 最大2行, 行间距1.4倍）────────────────
        TextPaint contentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        contentPaint.setTextSize(12 * scaledDensity); // 设置字体大小
        contentPaint.setColor(Color.argb(143, 255, 255, 255)); // 56% 白色（与用户昵称一致）

        // 绘制正文内容（StaticLayout 实现多行，超出省略）
        if(!TextUtils.isEmpty(dto.getContent())) {
            StaticLayout contentLayout = StaticLayout.Builder.obtain(
                            dto.getContent(), 0, dto.getContent().length(),
                            contentPaint, (int) (TEXT_W_DP * density))
                    .setMaxLines((int) TEXT_MAX_LINES)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(0, TEXT_LINE_HEIGHT)
                    .build();

            // StaticLayout draws at its own origin, so the canvas is moved to the text box and
            // restored afterwards; without the restore every later layer would be shifted.
            canvas.save();
            canvas.translate(TEXT_X_DP * density, TEXT_Y_DP * density);
            contentLayout.draw(canvas);
            canvas.restore();
        }

        // ── 来源文本（位置(33, 370)，16sp，白色84%；于里程区域上方）─────────────
        String sourceContent = dto.getObtainedSourceTitle() != null ? dto.getObtainedSourceTitle() : "";
        int sourceWidthPx = (int) (SOURCE_W_DP * density);

        // 计算大字号排版行数（16sp），用于决策：若超 1 行则缩小字号（小标题 11sp，正文 12sp）并上移

        TextPaint measurePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        measurePaint.setTextSize(SOURCE_TEXT_SIZE_SP * scaledDensity);
        measurePaint.setColor(Color.argb(214, 255, 255, 255));
        measurePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        // This layout only measures. It lays the text out at 16sp with no line limit to decide
        // whether the source fits on one line. Empty text still measures as a single line and
        // keeps the large size.
        int sourceLinesAt16sp = StaticLayout.Builder.obtain(
                        sourceContent, 0, sourceContent.length(), measurePaint, sourceWidthPx)
                .setMaxLines(Integer.MAX_VALUE)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build().getLineCount();

        // If 16sp needs more than one line, the whole block switches to a compact form: 12sp text,
        // an 11sp label, a start 4dp higher at 366dp and a 2dp gap. Otherwise it uses 16sp, a 12sp
        // label, 370dp and a 4dp gap.
        float activeSourceTextSizeSp  = sourceLinesAt16sp > 1 ? 12f : SOURCE_TEXT_SIZE_SP;
        float activeSourceY           = sourceLinesAt16sp > 1 ? 366f  : SOURCE_Y_DP;
        float activeSourceSpacingAdd  = sourceLinesAt16sp > 1 ? 2f    : SOURCE_SPACING_ADD;
        float labelSize               = sourceLinesAt16sp > 1 ? 11f   : SOURCE_LABEL_SIZE_SP;

        // "获取于"小标题
        TextPaint phLabel = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        phLabel.setTextSize(labelSize * scaledDensity);
        phLabel.setColor(Color.argb(143, 255, 255, 255));
        float labelY = activeSourceY * density;
        // The label is drawn even when the source text is empty; only the source layout below is
        // gated by hasSource.
        canvas.drawText(LanguageManager.getLocalizedString(R.string.post_obtainedAt),
                SOURCE_X_DP * density, labelY - phLabel.ascent(), phLabel);
        // The label's full height from ascent to descent, plus the gap, places the top of the
        // source text directly under the label.
        float labelH = phLabel.getFontMetrics().descent - phLabel.getFontMetrics().ascent;

        TextPaint phSource = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        phSource.setTextSize(activeSourceTextSizeSp * scaledDensity);
        phSource.setColor(Color.argb(214, 255, 255, 255)); // 84% 白色

        float sourceSpacingPx = activeSourceSpacingAdd * density;
        float sourceY = labelY + labelH + sourceSpacingPx;

        // This layout does the real drawing at the chosen size, capped at two lines with an end
        // ellipsis. Its height is reused later to place the date under it.
        StaticLayout sourceLayout = StaticLayout.Builder.obtain(
                        sourceContent, 0, sourceContent.length(), phSource, sourceWidthPx)
                .setMaxLines(2)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build();

        boolean hasSource = sourceContent.length() > 0;
        if (hasSource) {
            canvas.save();
            canvas.translate(SOURCE_X_DP * density, sourceY);
            sourceLayout.draw(canvas);
            canvas.restore();
        }

        // ── 底部区域：日期文本，12sp，白色28%，Futura ─────────
        TextPaint phDate = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        phDate.setTextSize(12 * scaledDensity);
        phDate.setColor(Color.argb(71, 255, 255, 255)); // 28% 白色
        phDate.setTypeface(futuraTypeface);

        NoteSimpleInfo noteInfo = dto.getNoteSimpleInfo();
        String startTimeStr = noteInfo != null ? noteInfo.getStartTimeDateStr() : null;
        String dateTimeStr = "";
        if(startTimeStr != null) {
            try {
                // A parse failure, or any other throwable, leaves dateTimeStr empty, so hasDate is
                // false and no date is drawn anywhere.
                dateTimeStr = dateFormat.format(dateTimeFormat.parse(startTimeStr));
            } catch (Throwable e) {
                // 时间无法解析时不显示日期
            }
        }

        boolean hasDate = dateTimeStr.length() > 0;

        // The bottom-right slot starts at (258dp, 370dp) and is 52dp wide. It holds the track
        // image or the route icon, and the distance is right-aligned inside it.
        float mileageX = 258f * density;
        float mileageY = 370f * density;
        float mileageAreaW = 52f * density;

        // 判断是否有轨迹图
        boolean hasTrack = !TextUtils.isEmpty(trackImageUrl) && trackBitmap != null;

        if (hasTrack) {
            // 绘制轨迹图
            float trackSize = 48f * density;
            int trackPx = (int) trackSize;
            Bitmap scaledTrack = Bitmap.createScaledBitmap(trackBitmap, trackPx, trackPx, true);
            // The 48dp track is centred in the 52dp slot: centre 258 + 26 = 284dp, so its left
            // edge is at 260dp.
            float slotCenterX = mileageX + mileageAreaW / 2f;
            float trackLeft   = slotCenterX - trackSize / 2f;
            canvas.drawBitmap(scaledTrack, trackLeft, mileageY, paint);
            scaledTrack.recycle();
            trackBitmap.recycle();

            // 里程：数值与 km 单位分两段绘制，同一基线
            if (hasDistance) {
                String distanceStr;
                if (isMarathon) {
                    distanceStr = dto.getNoteSimpleInfo().getMarathonDistance();
                } else {
                    // The integer distance is divided by 1000 and shown with two decimals; for
                    // example 12345 becomes 12.35.
                    distanceStr = String.format("%.2f", dto.getNoteSimpleInfo().getDistance().intValue() / 1000f);
                }
                String distanceUnitStr = LanguageManager.getLocalizedString(R.string.common_km);

                TextPaint phValue = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                phValue.setTextSize(12 * scaledDensity);
                phValue.setColor(Color.argb(71, 255, 255, 255));
                phValue.setTypeface(futuraTypeface);

                TextPaint phUnit = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                phUnit.setTextSize(12 * scaledDensity);
                phUnit.setColor(Color.argb(71, 255, 255, 255));

                float valueW = phValue.measureText(distanceStr);
                float unitW  = phUnit.measureText(distanceUnitStr);
                float spacingPx = 2f * density;
                float totalMileageW = valueW + spacingPx + unitW;
                // Value, a 2dp gap and unit are measured together so that their right edge meets
                // the slot's right edge. With density 3, a 60 px value and a 30 px unit give 60 +
                // 6 + 30 = 96, so drawing starts at 930 - 96 = 834 px.
                float mileageStartX = mileageX + mileageAreaW - totalMileageW;

                // The baseline sits 4dp below the bottom of the track image, again moved down by
                // the ascent so the tops of the glyphs line up at that point.
                float mileageBaselineY = 4f * density + (mileageY + trackSize) - phValue.ascent();
                canvas.drawText(distanceStr, mileageStartX, mileageBaselineY, phValue);
                canvas.drawText(distanceUnitStr, mileageStartX + valueW + spacingPx, mileageBaselineY, phUnit);

                if (hasDate) {
                    // When the distance row is shown, the date shares its baseline at the source's
                    // left edge, forming one bottom row.
                    canvas.drawText(dateTimeStr, SOURCE_X_DP * density, mileageBaselineY, phDate);
                }
            } else if (hasDate) {
                // 日期在来源文本下方
                canvas.drawText(dateTimeStr, SOURCE_X_DP * density,
                        sourceY + sourceLayout.getHeight() + sourceSpacingPx - phDate.ascent(), phDate);
            }
        } else if (hasDistance) {
            // 路线图标
            Bitmap routeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_card_route);
            // The route icon branch draws only the 32dp icon at the slot's top-left corner; no
            // distance value or unit is written in this case.
            if (routeIcon != null) {
                int scaledIconSizePx = (int) (ROUTE_ICON_SIZE_DP * density);
                Bitmap finalScaledRouteIcon = Bitmap.createScaledBitmap(routeIcon, scaledIconSizePx, scaledIconSizePx, true);
                canvas.drawBitmap(finalScaledRouteIcon, mileageX, mileageY, paint);
                finalScaledRouteIcon.recycle();
                routeIcon.recycle();
            }

            // 日期在来源文本下方
            if (hasDate) {
                canvas.drawText(dateTimeStr, SOURCE_X_DP * density,
                        sourceY + sourceLayout.getHeight() + sourceSpacingPx - phDate.ascent(), phDate);
            }
        } else if (hasDate) {
            // 日期在来源文本下方
            canvas.drawText(dateTimeStr, SOURCE_X_DP * density,
                    sourceY + sourceLayout.getHeight() + sourceSpacingPx - phDate.ascent(), phDate);
        }

        // ── 保存到 filesDir ──────────────────────────────────────────────────────
        File cacheDir = new File(context.getFilesDir(), "share_card");
        // The return value of mkdirs is ignored; an existing directory is reused as is.
        cacheDir.mkdirs();
        // The millisecond timestamp in the name gives each call its own file in share_card.
        File outputFile = new File(cacheDir, "share_card_" + System.currentTimeMillis() + ".jpg");

        BitmapSaver.save(outputFile, card);
        // The card bitmap is freed right after saving, so the returned File is the only result a
        // caller receives.
        card.recycle();

        return outputFile;
    }

    // ── 工具方法 ──────────────────────────────────────────────

    public static Bitmap loadBitmap(Context context, String url) {
        Bitmap result = null;
        try {
            RequestBuilder<Bitmap> request =
                    Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(url);
            // Integer.MIN_VALUE for both dimensions is Glide's request for the original image
            // size. Scaling is left to the caller, which resizes each bitmap to its slot.
            FutureTarget<Bitmap> futureTarget = request.submit(
                    Integer.MIN_VALUE, Integer.MIN_VALUE);
            // get() blocks until Glide delivers or fails. Any exception is logged as a warning and
            // null is returned, and the caller then skips that layer.
            result = futureTarget.get(); // 阻塞当前线程
        } catch (Exception e) {
            AppLog.logWarn("ShareCardComposer", "loadBitmap failed: " + e.getMessage());
        }
        return result;
    }
}

/*
 * Turns template properties into a Fresco-backed CanvasImageView. Incoming props are first parsed
 * into fields such as the source, fallback, placeholder, corners, tint and fade, and those fields
 * are then pushed onto the view, which may start a load. updateProps keeps only supported keys
 * whose values changed, then runs applyImageProperties before applyViewProperties; the second
 * reads fields the first writes, so the order must stay. loadImage attaches a listener that times
 * the first final image, fires onImageSuccess actions when fmp_stats is on, starts animated
 * images, and on failure fetches failSrc through a separate data source that onDestroy closes.
 */
package com.lorvodex.android.sellavel.kitt.component

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.View
import app.canvas2.GifAnimationListener
import app.canvas2.ImageOriginCallback
import app.canvas2.ImageResultSubscriber
import app.canvas2.IllegalPathMessage
import app.canvas2.LifecycleListener
import app.canvas2.LoadFailImageMessage
import app.canvas2.LocalBitmapLoader
import app.monitor.RenderErrorMonitor
import app.config2.DslExpUtils
import app.queue.TaskDispatcher
import canvas.style.EventType
import canvas.trigger.ActionDispatcher
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.render.ComponentKind
import com.lorvodex.android.sellavel.widget.CanvasImageView
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import render.ColorUtils
import render.SafeNumberParser
import render.TemplateUtils
import java.io.IOException

/**
 * Image组件：负责图片类组件
 */
open class DslImageComponent(context: CanvasContext) : DslComponent<View>(context), LifecycleListener {
   /**
    * Null means no tint is applied; applyViewProperties only calls setColorFilter when this holds
    * a parsed color.
    */
   var tintColor: Int? = null
   /**
    * Matched case-insensitively against PorterDuff.Mode names; empty or unmatched falls back to
    * MULTIPLY.
    */
   var tintColorFilterMode: String? = null
   var antiAlias: Boolean = false
   var placeholder: String = ""
   var placeholderColor: String = ""

   //fmp统计
   var fmpStats: Boolean = false
   var bizScene: String = ""
   var coverType: String = ""

   /**
    * Starts as CENTER_INSIDE, the same type setView puts on the hierarchy, so an image with no
    * scale prop keeps that type.
    */
   var scaleType: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
   var src: String = ""
   var failSrc: String = ""
   /**
    * Milliseconds, derived from fade_duration in seconds; 0 means no fade.
    */
   var fadeDuration: Int = 0
   var borderColor: String = ""
   /**
    * Order is top-left, top-right, bottom-right, bottom-left, as the per-corner assignments below
    * show (bottom-right writes index 2, bottom-left index 3).
    */
   var cornerRadii: FloatArray = floatArrayOf(0f, 0f, 0f, 0f)
   var borderWidth: Float = 0F

   var autoPlay2: Boolean = true
   /**
    * -1 leaves the animation unlimited because no GifAnimationListener is installed; 0 or more
    * installs one with this count.
    */
   var loopCount: Int = -1

   /**
    * Set when a final image is an AnimatedDrawable2, cleared at the start of every loadImage.
    */
   var animatedDrawable: AnimatedDrawable2? = null

   @Volatile
   var loading = false
   /**
    * Holds only the fallback (failSrc) fetch started from onFailure; any previous open one is
    * closed before it is replaced.
    */
   var dataSource: DataSource<CloseableReference<CloseableImage>>? = null

   companion object {
      const val DEFAULT_INT = 0
   }

   /**
    * Passes every key of the map as changed, but only to applyViewProperties, so the view is
    * driven by whatever the fields already hold.
    */
   final override fun applyAllProps(propsCopy: Map<String, Any?>) {
      applyViewProperties(propsCopy, propsCopy.keys)
   }

   /**
    * Parses into fields only; nothing is pushed to the view until applyViewProperties runs.
    */
   final override fun applyProps(props: Map<String, Any?>, changedKeys: Set<String>) {
      applyImageProperties(props, changedKeys)
   }

   /**
    * Each block runs only when one of its keys is in changedKeys, except the fade block, which
    * reads fade_able on every call.
    */
   fun applyImageProperties(props: Map<String, Any?>, changedKeys: Set<String>) {

      // Both keys must change in the same call, and the hardware-layer flag must be on, for either
      // field to update.
      if (DslExpUtils.isHwLayerEnabled() && changedKeys.contains("biz_scene") && changedKeys.contains("biz_image_type")) {
         bizScene = TemplateUtils.safeToStringEmpty(props["biz_scene"])
         coverType = TemplateUtils.safeToStringEmpty(props["biz_image_type"])
      }

      if (changedKeys.contains("scale_type") || changedKeys.contains("resizeMode")) {
         // scale_type wins over resizeMode when both changed.
         val scaleTypeString = if (changedKeys.contains("scale_type")) TemplateUtils.safeToStringEmpty(props["scale_type"]) else TemplateUtils.safeToStringEmpty(props["resizeMode"])
         // "crop" and "cover" both map to CENTER_CROP, "stretch" and "fitXY" both to FIT_XY; any
         // unknown or empty string gives CENTER_INSIDE.
         val scale = when (scaleTypeString) {
            "stretch" -> ScalingUtils.ScaleType.FIT_XY
            "center" -> ScalingUtils.ScaleType.CENTER
            "inside" -> ScalingUtils.ScaleType.CENTER_INSIDE
            "crop" -> ScalingUtils.ScaleType.CENTER_CROP
            "cover" -> ScalingUtils.ScaleType.CENTER_CROP
            "fitXY" -> ScalingUtils.ScaleType.FIT_XY
            "fitCenter" -> ScalingUtils.ScaleType.FIT_CENTER
            else -> ScalingUtils.ScaleType.CENTER_INSIDE
         }
         this.scaleType = scale
      }

      if (changedKeys.contains("fmp_stats")) {
         fmpStats = TemplateUtils.safeToBoolean(props["fmp_stats"], false)
         TemplateUtils.safeToStringEmpty(props["fmp_biz_scene"])
      }

      //图片资源自身
      if (changedKeys.contains("src_dark") || changedKeys.contains("src")) {
         val srcDark = TemplateUtils.safeToStringEmpty(props["src_dark"])
         val srcNormal = TemplateUtils.safeToStringEmpty(props["src"])
         // The dark variant is used only in ContainerKind render context and only when non-empty;
         // otherwise src is used, even if that is empty.
         src = if (renderContext == ComponentKind.ContainerKind && srcDark.isNotEmpty()) srcDark else srcNormal
      }

      //Tint
      if (changedKeys.contains("tint_color") || changedKeys.contains("tint_color_dark")) {
         val tintColorNormal = TemplateUtils.safeToStringEmpty(props["tint_color"])
         val tintColorDark = TemplateUtils.safeToStringEmpty(props["tint_color_dark"])
         // An unparseable color leaves tintColor null, which turns tinting off in
         // applyViewProperties.
         tintColor = if (renderContext == ComponentKind.ContainerKind && tintColorDark.isNotEmpty()) {
            ColorUtils.parseColorOrNull(tintColorDark)
         } else {
            ColorUtils.parseColorOrNull(tintColorNormal)
         }
      }

      if (changedKeys.contains("tint_color_filter_mode")) {
         tintColorFilterMode = TemplateUtils.safeToStringEmpty(props["tint_color_filter_mode"])
      }

      //动画相关
      if (changedKeys.contains("auto_play")) {
         autoPlay2 = TemplateUtils.safeToBoolean(props["auto_play"], true)
      }
      if (changedKeys.contains("loop_count")) {
         // Unparseable input gives -1, meaning no loop limit.
         loopCount = SafeNumberParser.safeToInt(-1, props["loop_count"])
      }

      //加载失败
      if (changedKeys.contains("fail_dark") || changedKeys.contains("fail")) {
         val failNormal = TemplateUtils.safeToStringEmpty(props["fail"])
         val failDark = TemplateUtils.safeToStringEmpty(props["fail_dark"])
         failSrc = if (renderContext == ComponentKind.ContainerKind && failDark.isNotEmpty()) failDark else failNormal
      }

      //是否开启渐变
      val fadeAble = TemplateUtils.safeToBoolean(props["fade_able"], false)
      //渐变时长
      if (fadeAble) {
         // fade_duration is in seconds; 0.35 gives 350 ms, while 0, a negative value or an
         // unparseable value becomes 0.2, giving 200 ms.
         var duration = SafeNumberParser.safeToFloat(props["fade_duration"], 0f)
         if (duration <= 0) {
            duration = 0.2f
         }
         fadeDuration = (duration * 1000).toInt()
      } else {
         // Turning fade_able off resets the duration to 0 on every call, whatever fade_duration
         // holds.
         fadeDuration = 0
      }

      //边框颜色
      if (changedKeys.contains("border_color") || changedKeys.contains("border_color_dark")) {
         val bcNormal = TemplateUtils.safeToStringEmpty(props["border_color"])
         val bcDark = TemplateUtils.safeToStringEmpty(props["border_color_dark"])
         borderColor = if (renderContext == ComponentKind.ContainerKind && bcDark.isNotEmpty()) bcDark else bcNormal
      }

      //圆角
      if (changedKeys.contains("corners") || changedKeys.contains("radius") || changedKeys.contains("borderRadius")) {
         // A radius key present in props takes precedence over borderRadius, even when only
         // borderRadius changed.
         val radius = if (props.containsKey("radius")) {
            TemplateUtils.safeParseToPx(
              canvasContext,
              TemplateUtils.safeToStringEmpty(props["radius"]), 0f
            )
         } else {
            TemplateUtils.safeParseToPx(
              canvasContext,
              TemplateUtils.safeToStringEmpty(props["borderRadius"]), 0f
            )
         }
         // Each entry goes through toString before px parsing, so both numbers and strings with
         // units are accepted.
         val corners = (props["corners"] as? List<*>)?.map {
            TemplateUtils.safeParseToPx(canvasContext, it.toString(), 0f)
         } ?: emptyList()
         // The corners list is used only with exactly 4 entries. Otherwise a positive radius is
         // applied to all four corners, and failing that all four corners are zero.
         cornerRadii = when {
            corners.size == 4 -> corners.toFloatArray()
            radius > 0 -> floatArrayOf(radius, radius, radius, radius)
            else -> floatArrayOf(0f, 0f, 0f, 0f)
         }
      }

      //四个圆角值
      if (changedKeys.contains("border_top_left_radius")) {
         // The per-corner keys run after the corners/radius block, so in the same call they
         // override the matching slot it set.
         cornerRadii[0] = TemplateUtils.objectToPx(
            canvasContext,
            props["border_top_left_radius"],
            0f
         )
      }
      if (changedKeys.contains("border_top_right_radius")) {
         cornerRadii[1] = TemplateUtils.objectToPx(
            canvasContext,
            props["border_top_right_radius"],
            0f
         )
      }
      if (changedKeys.contains("border_bottom_left_radius")) {
         cornerRadii[3] = TemplateUtils.objectToPx(
            canvasContext,
            props["border_bottom_left_radius"],
            0f
         )
      }
      if (changedKeys.contains("border_bottom_right_radius")) {
         cornerRadii[2] = TemplateUtils.objectToPx(
            canvasContext,
            props["border_bottom_right_radius"],
            0f
         )
      }

      //边框宽度
      if (changedKeys.contains("border_width")) {
         borderWidth = TemplateUtils.safeParseToPx(
            canvasContext,
            TemplateUtils.safeToStringEmpty(props["border_width"]), 0f
         )
      }

      if (changedKeys.contains("anti_alias")) {
         antiAlias = TemplateUtils.safeToBoolean(props["anti_alias"], false)
      }

      //占位图
      if (changedKeys.contains("placeholder") || changedKeys.contains("placeholder_dark")) {
         val placeholderNormal = TemplateUtils.safeToStringEmpty(props["placeholder"])
         val placeHolderDark = TemplateUtils.safeToStringEmpty(props["placeholder_dark"])
         // Same dark-variant rule as src: dark only in ContainerKind and only when non-empty.
         val finalPlaceHolder = if (renderContext == ComponentKind.ContainerKind && placeHolderDark.isNotEmpty()) placeHolderDark else placeholderNormal
         val options = TemplateUtils.safeToStringEmpty(props["options"])
         // With this option the placeholder becomes the failure image instead, unless fail or
         // fail_dark also changed in this call, in which case the explicit fail value is kept.
         if (options == "placeholder_on_fail") {
            if (!changedKeys.contains("fail_dark") && !changedKeys.contains("fail")) {
               failSrc = finalPlaceHolder
            }
         } else {
            placeholder = finalPlaceHolder
         }
      }

      //占位图的纯色
      if (changedKeys.contains("placeholder_color") || changedKeys.contains("placeholder_color_dark")) {
         val placeHolderColorNormal = TemplateUtils.safeToStringEmpty(props["placeholder_color"])
         val placeHolderColorDark = TemplateUtils.safeToStringEmpty(props["placeholder_color_dark"])
         placeholderColor =
            if (renderContext == ComponentKind.ContainerKind && placeHolderColorDark.isNotEmpty()) placeHolderColorDark else placeHolderColorNormal
      }
   }

   final override fun newView(): View {
      // A missing render config or package gives an empty bizName.
      val bizName = canvasContext.renderConfig?.getPackage()?.bizName ?: ""
      // A node with a shadow attribute asks the view to skip its layer check.
      val canvasImageView = CanvasImageView(canvasContext.context, skipLayerCheck = attributeData.containsKey("shadow"), type = bizName)
      canvasImageView.template = canvasContext.renderConfig
      canvasImageView.nid = this.nodeId
      return canvasImageView
   }

   override fun getType(): String = "ImageView"

   final override fun setView(view: View?) {
      // Any non-null view that is not a CanvasImageView throws here.
      this.view = view as CanvasImageView?
      view?.hierarchy?.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
   }

   /**
    * Reads the fields set by applyImageProperties, so that method must have run for the same keys
    * first.
    */
   fun applyViewProperties(propsCopy: Map<String, Any?>, changedKeys: Set<String>) {
      if (changedKeys.contains("scale_type") || changedKeys.contains("resizeMode")) {
         (view as CanvasImageView).hierarchy.actualImageScaleType = scaleType
      }

      //src source
      if (changedKeys.contains("src_dark") || changedKeys.contains("src") || changedKeys.contains("fail_dark") || changedKeys.contains("fail")) {
         // An empty src starts no load and leaves the current image in place.
         if (src.isNotEmpty()) {
            if (TemplateUtils.isHttpUrl(src)) {
               loadImage(src)
            } else {
               try {
                  loadImage("file://" + info.resolvePath(src))
               } catch (e: IOException) {
                  val task = DslLogger.DslErrorTask("DslImageComponent", e, IllegalPathMessage)
                  // The same logging pattern recurs throughout: with the logger enabled the task
                  // is run through runInBackground, otherwise it is invoked inline.
                  if (DslLogger.enabled) {
                     MainThreadDispatcher.runInBackground(task)
                  } else {
                     task.invoke()
                  }
                  SellaVel.getInstance()
               }
            }
         }
      }

      //placeholder
      if (changedKeys.contains("placeholder") || changedKeys.contains("placeholder_dark")) {
         val placeHolderOptionString = TemplateUtils.safeToStringEmpty(propsCopy["options"])
         // With placeholder_on_fail the placeholder was already copied into failSrc, so no bitmap
         // is loaded for it here.
         if (placeHolderOptionString != "placeholder_on_fail") {
            val absolutePath = info.resolvePath(placeholder)
            // The placeholder bitmap is read on the short IO queue, with this component passed to
            // LocalBitmapLoader.
            TaskDispatcher.postShortIo("dsl_image_placeholder", LocalBitmapLoader(absolutePath, placeholder, this))
         }
      } else if (changedKeys.contains("placeholder_color") || changedKeys.contains("placeholder_color_dark")) {
         // A solid placeholder color applies only when no placeholder key changed in the same
         // call, and an unparseable color is ignored.
         val pColor = ColorUtils.parseColorOrNull(placeholderColor)
         if (pColor != null) {
            (view as CanvasImageView).hierarchy?.setPlaceholderImage(ColorDrawable(pColor))
         }
      }

      //fadeing
      (view as CanvasImageView).hierarchy?.setFadeDuration(fadeDuration)

      //corners
      if (changedKeys.contains("border_width") || changedKeys.contains("corners") || changedKeys.contains("radius") || changedKeys.contains("borderRadius") || changedKeys.contains(
            "border_top_left_radius"
         ) || changedKeys.contains("border_top_right_radius") || changedKeys.contains(
            "border_bottom_left_radius"
         ) || changedKeys.contains("border_bottom_right_radius") || changedKeys.contains("border_color") || changedKeys.contains(
            "border_color_dark"
         )
      ) {
         (view as CanvasImageView).applyCorners(cornerRadii, borderWidth, borderColor)
      }

      //tint color
      if (changedKeys.contains("tint_color") || changedKeys.contains("tint_color_dark") || changedKeys.contains("tint_color_filter_mode")) {
         // With no tint color, a changed filter mode alone has no effect.
         tintColor?.let {
            var colorFilterMode = if (tintColorFilterMode.isNullOrEmpty()) {
               PorterDuff.Mode.MULTIPLY
            } else {
               // Example: "src_in" matches PorterDuff.Mode.SRC_IN; "foo" matches nothing and falls
               // back to MULTIPLY below.
               PorterDuff.Mode.values().firstOrNull { enum -> enum.name.equals(tintColorFilterMode, true) }
            }
            (view as CanvasImageView).setColorFilter(it, colorFilterMode ?: PorterDuff.Mode.MULTIPLY)
         }
      }

      // Shadow 修复：父容器或父父容器 clip 失效
      if (shadow != null) {
         // Parent and grandparent are told to stop clipping when they are DslLayoutComponent, so a
         // shadow drawn past the image bounds stays visible; other parent types are left alone.
         parent?.let {
            // mark父容器 Layout为不裁切
            when (it) {
               is DslLayoutComponent -> {
                  it.disableClipChildren()
               }
            }
         }
         parent?.parent?.let {
            //mark父父容器 Layout为不裁切
            when (it) {
               is DslLayoutComponent -> {
                  it.disableClipChildren()
               }
            }
         }
         (view as CanvasImageView?)?.setShadow(shadow)
      } else {
         (view as CanvasImageView?)?.setShadow(null)
      }

      //抗锯齿
      (view as CanvasImageView?)?.antiAlias = antiAlias
   }

   /**
    * Starts a fresh load of url into the view, replacing its controller, and clears the previous
    * animation reference.
    */
   fun loadImage(url: String) {
      loading = false
      animatedDrawable = null
      try {
         // A throw here is logged and reported with code -1053 but does not stop the load.
         SellaVel.getInstance().expProvider.isImageLoadHandled(true)
      } catch (err: Throwable) {
         val task = DslLogger.DslErrorTask("DslImageComponent", err) {
            "isImageLoadHandled exception:${err.message}"
         }
         if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
         } else {
            task.invoke()
         }
         SellaVel.getInstance()
         RenderErrorMonitor.reportErrorWithTags(
            info.name,
            info.version,
            -1053,
            "ImageView load error：msg=${err.message},${info.name}_${info.version},nid=$nodeId",
            exception = err
         )
      }
      // The controller has only a URI unless the block below adds a caller context.
      val controller = Fresco.newDraweeControllerBuilder().setUri(url)
      if (DslExpUtils.isHwLayerEnabled()) {
         // The caller context map is attached only with the hardware-layer flag on and both biz
         // values non-empty.
         if (bizScene.isNotEmpty() && coverType.isNotEmpty()) {
            val task = DslLogger.DslInfoTask("DslImageComponent", null) {
               "加载图片: bizScene:$bizScene, coverType:$coverType"
            }
            if (DslLogger.enabled) {
               MainThreadDispatcher.runInBackground(task)
            } else {
               task.invoke()
            }
            controller.setCallerContext(mapOf("bizScene" to bizScene, "coverType" to coverType))
         }
      }
      val built = controller.build()
      // Shared between the controller listener and ImageOriginCallback: it holds the controller id
      // and url up front, and cost once the first final image arrives.
      val eventParams = HashMap<String, Any?>()
      eventParams["id"] = built.id
      eventParams["url"] = url
      // elapsedRealtime returns milliseconds, so the cost computed from this value is in
      // milliseconds despite the variable name.
      val nanoSecond = SystemClock.elapsedRealtime()
      built.addControllerListener(object : BaseControllerListener<Any>() {
         @SuppressLint("SyntheticAccessor")
         override fun onFailure(id: String?, throwable: Throwable?) {
            val failTask = DslLogger.DslErrorTask("DslImageComponent", throwable) {
               "图片加载失败:$id,${throwable?.message}"
            }
            if (DslLogger.enabled) {
               MainThreadDispatcher.runInBackground(failTask)
            } else {
               failTask.invoke()
            }
            // With no failSrc, a failure is only logged and the view keeps whatever the controller
            // shows.
            if (failSrc.isNotEmpty()) {
               // Captured before the fetch so ImageResultSubscriber receives the source that
               // failed along with its throwable.
               var failSrcUrl = this@DslImageComponent.failSrc
               val originSrc = this@DslImageComponent.src
               try {
                  if (!TemplateUtils.isHttpUrl(failSrcUrl)) {
                     failSrcUrl = "file://" + this@DslImageComponent.info.resolvePath(failSrcUrl)
                  }
                  if (failSrcUrl.isNotEmpty()) {
                     val image = ImageRequestBuilder.newBuilderWithSource(Uri.parse(failSrcUrl)).build()
                     val imagePipeline = Fresco.getImagePipeline()
                     // Closes the previous fallback source when it is still open; with a null
                     // source the safe call does nothing.
                     if (dataSource == null || dataSource?.isClosed == false) {
                        dataSource?.close()
                     }
                     // The canvas context is passed as caller context, and the result is delivered
                     // through ImageResultSubscriber on CallerThreadExecutor, which runs it on the
                     // delivering thread.
                     dataSource = imagePipeline.fetchDecodedImage(image, canvasContext)
                     loading = true
                     dataSource?.subscribe(ImageResultSubscriber(this@DslImageComponent, originSrc, throwable), CallerThreadExecutor.getInstance())
                  }
               } catch (err: Throwable) {
                  val task = DslLogger.DslErrorTask("DslImageComponent", err, LoadFailImageMessage(err))
                  if (DslLogger.enabled) {
                     MainThreadDispatcher.runInBackground(task)
                  } else {
                     task.invoke()
                  }
               }
            }
         }

         //加载完成
         override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
            // Matching id and url and a missing cost make the timing and fmp events run only once
            // per controller, even if a final image is set again.
            if (id == eventParams["id"] && url == eventParams["url"] && eventParams["cost"] == null) {
               val costNanoSecond = SystemClock.elapsedRealtime() - nanoSecond
               eventParams["cost"] = costNanoSecond
               if (fmpStats) {
                  val eventEnumType = EventType.fromType("onImageSuccess")
                  val actions = getActions(eventEnumType, "onImageSuccess")
                  if (view != null && actions != null && actions.isNotEmpty()) {
                     for (action in actions) {
                        val updatedData = HashMap<String, Any?>()
                        updatedData.putAll(action.data)
                        updatedData["fmp_cost"] = eventParams["cost"]
                        updatedData["image_url"] = eventParams["url"]
                        // load_type comes from eventParams["origin"], a key this method never
                        // writes, so it stays null unless ImageOriginCallback, which holds the
                        // same map, fills it.
                        updatedData["load_type"] = eventParams["origin"]
                        @Suppress("UNCHECKED_CAST")
                        action.data = updatedData as Map<String, Any>
                        actionDispatcher?.let { it.onEvent(view, action, eventEnumType, null, true) }
                     }
                  }
               }
            }
            if (animatable is AnimatedDrawable2) {
               animatedDrawable = animatable
               // Example: loop_count 3 installs a listener with count 3, while the default -1
               // installs none.
               if (loopCount >= 0) {
                  animatable.setAnimationListener(GifAnimationListener(loopCount, this@DslImageComponent))
               }
               // With auto_play off, the drawable is kept in animatedDrawable but not started.
               if (autoPlay2) {
                  animatable.start()
               }
            }
         }
      })
      (built as PipelineDraweeController).addImageOriginListener(ImageOriginCallback(eventParams))
      (view as CanvasImageView).controller = built
      (view as CanvasImageView).imageSrc = url
   }

   /**
    * These lifecycle overrides are final and empty, so start, stop and release do nothing here and
    * subclasses cannot add behavior.
    */
   final override fun onStart() {
   }

   final override fun onStop() {
   }

   final override fun release() {
   }

   final override fun onDestroy() {
      super.onDestroy()
      // Closes the fallback fetch if one is still open so its subscriber is not called after
      // destruction.
      if (dataSource == null || dataSource?.isClosed == false) {
         dataSource?.close()
      }
      // The animation listener is detached only when isImageLoadHandled returns true; otherwise
      // animatedDrawable keeps its listener and reference.
      if (SellaVel.getInstance().expProvider.isImageLoadHandled(true)) {
         animatedDrawable?.setAnimationListener(null)
         animatedDrawable = null
      }
   }

   final override fun updateProps(supportKeys: List<String>, props: Map<String, Any?>, oldProps: Map<String, Any?>) {
      super.updateProps(supportKeys, props, oldProps)
      val changedKeys = HashSet<String>()
      // Only listed keys can count as changed, and only when their value differs by equals from
      // the old one; tint, auto_play, loop_count, fmp_stats, anti_alias and options never enter
      // changedKeys on this path.
      supportKeys.forEach { key ->
         when (key) {
            "scale_type", "resizeMode",
            "src_dark", "src", "fail_dark", "fail",
            "placeholder", "placeholder_dark", "placeholder_color", "placeholder_color_dark",
            "corners", "radius", "borderRadius", "border_top_right_radius", "border_bottom_right_radius", "border_top_left_radius", "border_bottom_left_radius", "border_width", "border_color", "border_color_dark",
            "biz_image_type",
            "biz_scene",
            "fade_able",
            "fade_duration",
            "load_by_decode" -> {
               if (props[key] != oldProps[key]) {
                  changedKeys.add(key)
               }
            }
            else -> {}
         }
      }
      // Parsing must come first because applyViewProperties reads the fields set here.
      applyImageProperties(props, changedKeys)
      applyViewProperties(props, changedKeys)
   }

}

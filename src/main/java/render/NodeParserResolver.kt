/*
 * Picks the node parser for a template package and stores most decisions it computes in the
 * package registry. A registry hit returns at once unless skipCache is set. Otherwise a
 * per-business render-opt config decides the type and reports "1" when it is switched on for the
 * package's team. Any other case reports "0" and walks a decision tree over registry flags,
 * experiment levels and the package's eval.json and options. A last pass keeps
 * EVALUATE_NODE_PARSER only for names whitelisted with value 1.
 */
@file:JvmName("NodeParserResolver")

package render

import app.template.TemplatePackageSource
import app.eval.ParserType
import app.registry3.PackageRegistry
import app.config2.RenderOptLevel
import app.config2.DslExpUtils
import app.fenletra.WidgetValidator
import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger.DslInfoTask
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.dslswitch.DslBizRenderOptConfig
import java.io.File

/**
 * reporter receives the package's business team and "1" or "0". The team is null when no package
 * loads or it names none. reporter is not called when the opening cache hit returns.
 */
internal fun resolveNodeParser(
    source: TemplatePackageSource,
    skipCache: Boolean,
    reporter: Function2<String?, String, Unit>
): ParserType? {

    // With skipCache false, any stored type ends the search here, before the template package is
    // loaded.
    val cachedType = PackageRegistry.obtainFor(source).nodeParserType
    if (!skipCache && cachedType != null) {
        val cacheLog = DslWarnTask(
            tag = "parseRenderOptLevel",
            throwable = null,
            message = {
                "templateId=${source.name}_${source.version} cacheType=${cachedType?.parserType}"
            },
        )
        // The message lambda is deferred. When DslLogger.enabled is set, the task is handed to the
        // background dispatcher; otherwise it runs on the calling thread. Every log block below
        // follows this pattern.
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(cacheLog)
        } else {
            cacheLog.invoke()
        }

        return cachedType
    }
    // The package is loaded first because the business team comes from it; a null package leaves
    // bizTeam null and so skips the config branch.
    val tp = TemplateUtils.loadTemplatePackage(File(source.unzipDirectory), source.fileType)
    val bizTeam =  tp?.bizTeam
    // The argument is the default config, mapping the teams trade and poi to level 4. The returned
    // config's on, white and bizAll values decide the branch below.
    val optConfig = SellaVel.getInstance().renderConfigProcessor.getDslBizRenderOptConfig(
        DslBizRenderOptConfig(
            bizAll = hashMapOf("trade" to 4, "poi" to 4),
        )
    )
    // This branch needs a nonzero switch, a known team and that team listed in bizAll. Otherwise
    // nothing here is registered and the decision tree below runs.
    if(optConfig.on != 0 && bizTeam != null && optConfig.bizAll.containsKey(bizTeam)) {
        val whiteValue = optConfig.white[source.name]
        // A per-template white entry overrides the team-wide value; -1 is used only if the team's
        // stored value is null.
        val allValue = optConfig.bizAll[bizTeam] ?: -1

        // 白名单优先，白名单为空的时候用全量
        val level = if (whiteValue != null) {
            RenderOptLevel.RenderOptLevelCompanion.fromValue(whiteValue)
        } else {
            RenderOptLevel.RenderOptLevelCompanion.fromValue(allValue)
        }
        val levelLog = DslInfoTask(
            tag = "parseRenderOptLevel",
            throwable = null,
            message = {
                "templateId=${bizTeam}_${source.name}_${source.version} whiteValue=${whiteValue} allValue=${allValue}"
            }
        )
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(levelLog)
        } else {
            levelLog.invoke()
        }

        // Example: an expired package at level REUSED_OPT_1112 keeps REUSED_OPT_1112, while any
        // other level gives KITT_TEMPLATE. A level whose value is not above VIEW_TREE_DIFF_OPT
        // gives VIEW_TREE_DIFF_OPT_PARSER.
        val nodeParserType = when {
            source.isExpired() -> {
                if (level == RenderOptLevel.REUSED_OPT_1112) {
                    ParserType.REUSED_OPT_1112
                } else {
                    ParserType.KITT_TEMPLATE
                }
            }
            level.value > RenderOptLevel.VIEW_TREE_DIFF_OPT.value -> {
                // Higher levels take effect only when the package's bizComponents pass the widget
                // check. A null package or component set counts as failing and falls back to the
                // tree-diff parser.
                if (tp?.bizComponents?.let { WidgetValidator.isAllowedWidgetSet(it) } == true) {
                    when (level) {
                        RenderOptLevel.SCROLL_LIST_OPT, RenderOptLevel.CANVAS_NODE_OPT -> ParserType.CANVAS_NODE_OPT
                        RenderOptLevel.REUSED_OPT_1112 -> ParserType.REUSED_OPT_1112
                        else ->  ParserType.VIEW_TREE_DIFF_OPT_PARSER
                    }
                } else {
                    SellaVel.getInstance()
                    ParserType.VIEW_TREE_DIFF_OPT_PARSER
                }
            }
            else -> ParserType.VIEW_TREE_DIFF_OPT_PARSER
        }
        // Recorded against this source in the registry that the opening cache check reads.
        PackageRegistry.register(nodeParserType, source)
        val parseLog = DslInfoTask(
            tag = "parseRenderOptLevel",
            throwable = null,
            message = {
                "new parse templateId=${source.name}_${source.version} renderOptType=${nodeParserType.parserType}"
            }
        )
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(parseLog)
        } else {
            parseLog.invoke()
        }
        // Marks that the business config made the decision; the path below reports "0" instead.
        reporter(bizTeam, "1")
        return nodeParserType
    }
    reporter(bizTeam, "0")

    var parserType: ParserType? = null

    // This template name is pinned to CANVAS_NODE_OPT without registering it, checking expiry or
    // applying the registry flags.
    if (source.name == "gd_primary_tag_list") {
        parserType = ParserType.CANVAS_NODE_OPT
    } else {
        // 优先检查注册表缓存
        parserType = PackageRegistry.obtainFor(source).nodeParserType
        // Same condition as the opening check, which already returned on a hit, so a hit here
        // needs the registry's answer to have changed since then.
        if (!skipCache && parserType != null) {
            val registryType = parserType
            val hitLog = DslWarnTask(
                tag = "getNodeParser",
                throwable = null,
                message = {
                    """
                        命中注册表
                        uniqueName: ${source.name}
                        templateVersion: ${source.version}
                        parseType: ${registryType.parserType}
                    """.trimIndent()
                },
            )
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(hitLog)
            } else {
                hitLog.invoke()
            }
        } else {
            // On a miss, the entry's flags are nullable and each == true or == false test sends
            // null down the other side. For example, bizReusedOpt null takes the else branch just
            // like true.
            val allRegistry = PackageRegistry.obtainFor(source)
            val missLog = DslInfoTask(
                tag = "getNodeParser",
                throwable = null,
                message = {
                    """
                        未命中注册表
                        需要重新判断节点渲染方案
                        uniqueName: ${source.name}
                        templateVersion: ${source.version}
                        registry: $allRegistry
                    """.trimIndent()
                },
            )
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(missLog)
            } else {
                missLog.invoke()
            }
            val tp = TemplateUtils.loadTemplatePackage(File(source.unzipDirectory), source.fileType)
            // With reuse explicitly off, a scroll-list or canvas flag yields CANVAS_NODE_OPT only
            // if the package passes the canvas check. Otherwise it yields null, which later leads
            // to the eval.json fallback.
            if (allRegistry.bizReusedOpt == false) {
                if (allRegistry.bizScrollListOpt == true || allRegistry.bizCanvasNodeOpt == true) {
                    if(TemplateUtils.isCanvasNodeOptEnabled(source, tp)) {
                        parserType = ParserType.CANVAS_NODE_OPT
                    } else {
                        parserType = null
                    }
                } else {
                    // Example: bizRenderOpt true gives VIEW_TREE_DIFF_OPT_PARSER, while false or
                    // null gives EVALUATE_NODE_PARSER, which the whitelist pass at the end may
                    // still replace.
                    parserType =  if (allRegistry.bizRenderOpt == true) ParserType.VIEW_TREE_DIFF_OPT_PARSER else ParserType.EVALUATE_NODE_PARSER
                }
            } else {
                if (allRegistry.bizCanvasNodeOpt == false) {
                    parserType = if (allRegistry.bizRenderOpt == true) ParserType.VIEW_TREE_DIFF_OPT_PARSER else ParserType.EVALUATE_NODE_PARSER
                } else {
                    // Only an explicit false forces EVALUATE_NODE_PARSER; true or null goes on to
                    // the experiment level keyed by the package's business name.
                    if(allRegistry.bizRenderOpt == false) {
                        parserType = ParserType.EVALUATE_NODE_PARSER
                    } else {
                        // The package is loaded again here; level stays UN_SET when it is missing
                        // or has no business name.
                        val tp2 =  TemplateUtils.loadTemplatePackage(File(source.unzipDirectory), source.fileType)
                        val bizName = tp2?.bizName
                        // 1、取出业务名
                        val level : RenderOptLevel
                        if (bizName.isNullOrEmpty()) {
                            level = RenderOptLevel.UN_SET
                        } else {
                            // 2、根据业务名获取渲染优化等级
                            val renderOptKey = "android_dsl_render_opt_$bizName"
                            level = DslExpUtils.getPreloadLevel(source.name, renderOptKey)
                            val bizLog = DslInfoTask(
                                tag = "templateBizConfigOption",
                                throwable = null,
                                message = {
                                    "bizKey=$renderOptKey templateId=${source.name}-${source.version} level=${level}"
                                },
                            )
                            if (DslLogger.enabled) {
                                MainThreadDispatcher.runInBackground(bizLog)
                            } else {
                                bizLog.invoke()
                            }
                        }
                        // UN_SET leaves null and so reaches the eval.json fallback, as does a
                        // canvas level whose canvas check fails. Levels not listed map to
                        // EVALUATE_NODE_PARSER.
                        parserType = when (level) {
                            RenderOptLevel.VIEW_TREE_DIFF_OPT -> ParserType.VIEW_TREE_DIFF_OPT_PARSER
                            RenderOptLevel.SCROLL_LIST_OPT,
                            RenderOptLevel.CANVAS_NODE_OPT -> {
                                if (TemplateUtils.isCanvasNodeOptEnabled(source, tp)) {
                                    ParserType.CANVAS_NODE_OPT
                                } else {
                                    null
                                }
                            }
                            RenderOptLevel.REUSED_OPT_1112 -> ParserType.REUSED_OPT_1112
                            RenderOptLevel.UN_SET -> null
                            else -> ParserType.EVALUATE_NODE_PARSER
                        }
                    }

                }

            }

            // Expiry overrides every outcome of the tree except REUSED_OPT_1112, including null,
            // so an expired package never reaches the eval.json fallback.
            if (source.isExpired() && parserType != ParserType.REUSED_OPT_1112) {
                val expiredType = parserType
                val expiredLog = DslWarnTask(
                    tag = "getNodeParser",
                    throwable = null,
                    message = { "开启过期，使用KITT模版$expiredType" }
                )
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(expiredLog)
                } else {
                    expiredLog.invoke()
                }
                val parser =  ParserType.KITT_TEMPLATE
                PackageRegistry.register(parser, source)
                parserType = parser
            } else {
                // A non-null decision from the tree is registered as is.
                val localParser = parserType
                if (localParser != null) {
                    PackageRegistry.register(localParser, source)
                    val customLog = DslWarnTask(
                        tag = "getNodeParser",
                        throwable = null,
                        message = { "使用自定义模版，parserType：${localParser}" }
                    )
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(customLog)
                    } else {
                        customLog.invoke()
                    }
                } else {
                    // Fallback for a null decision: it starts at EVALUATE_NODE_PARSER, and
                    // shouldNeedRegistry tracks whether the registry still has to be written after
                    // the try block.
                    var parser: ParserType = ParserType.EVALUATE_NODE_PARSER
                    var shouldNeedRegistry = true
                    try {
                        val evalFilePath = source.resolvePath("eval.json")
                        val evalFile = File(evalFilePath)
                        // eval.json under the package path must exist as a regular file; a
                        // directory of that name does not count.
                        val usableEvalFilePath = evalFile.exists() && evalFile.isFile

                        val tp2 =  TemplateUtils.loadTemplatePackage(File(source.unzipDirectory), source.fileType)
                        //跳出条件赋值
                        val enableCanvasNodeOpt = DslExpUtils.enableCanvasNodeOpt(source, tp2)

                        val canvasLog = DslWarnTask(
                            tag = "getNodeParser",
                            throwable = null,
                            message = { "canvasNodeOptEnabled = templateId=${source.name}_${source.version} enableCanvasNodeOpt=${enableCanvasNodeOpt} bizName=${tp2?.bizName}"
                            },
                        )
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(canvasLog)
                        } else {
                            canvasLog.invoke()
                        }
                        // Canvas needs both a usable eval.json and the experiment's canvas switch.
                        // It is registered right here, so the flag keeps the write after the try
                        // block from repeating it.
                        if (usableEvalFilePath && enableCanvasNodeOpt ) {
                            parser = ParserType.CANVAS_NODE_OPT
                            PackageRegistry.register(parser, source)
                            shouldNeedRegistry = false
                        } else {
                            val supportEvalOpt = tp2?.opts?.contains("evalOpt2456") == true
                            // A missing package or option count reads as 0.
                            val evalOpt = tp2?.opts2456 ?: 0

                            val levelRes = DslExpUtils.getPreloadLevel(source.name, "dsl_biz_expr_opt")
                            // An unset experiment level is read as OPT_CLOSE, so neither upgrade
                            // below applies.
                            val level2 = if (levelRes != RenderOptLevel.UN_SET) levelRes else RenderOptLevel.OPT_CLOSE
                            // Example: opts listing evalOpt2456, opts2456 of 3, eval.json present
                            // and level VIEW_TREE_DIFF_OPT give VIEW_TREE_DIFF_OPT_PARSER. With
                            // opts2456 of 2, only ALL_EXPR_EXPAND_OPT upgrades, to
                            // EVAL_OPT_PARSER. Anything else keeps EVALUATE_NODE_PARSER.
                            if (supportEvalOpt && usableEvalFilePath) {
                                if (evalOpt == 3 && level2 == RenderOptLevel.VIEW_TREE_DIFF_OPT) {
                                    parser = ParserType.VIEW_TREE_DIFF_OPT_PARSER
                                } else if (level2 == RenderOptLevel.ALL_EXPR_EXPAND_OPT) {
                                    parser = ParserType.EVAL_OPT_PARSER
                                }
                            }
                            val evalLog = DslWarnTask(
                                tag = "getNodeParser",
                                throwable = null,
                                message = {
                                    """
                                        命中eval
                                        uniqueName: ${source.name}
                                        templateVersion: ${source.version}
                                        parseType: ${parser}
                                        supportEvalOpt：${supportEvalOpt}
                                        existEvalFile：${usableEvalFilePath}
                                        evalOpt：${evalOpt}
                                        evalOptLevel：${level2}
                                    """.trimIndent()
                                }
                            )
                            if (DslLogger.enabled) {
                                MainThreadDispatcher.runInBackground(evalLog)
                            } else {
                                evalLog.invoke()
                            }
                        }
                    } catch (t: Throwable) {
                        // Any throw is logged and swallowed. parser keeps whatever it held at that
                        // moment and is then registered below, because the flag is cleared only
                        // after a successful canvas registration.
                        val errorLog = DslErrorTask(
                            tag = "getNodeParser",
                            throwable = t,
                            message = { t.message }
                        )
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(errorLog)
                        } else {
                            errorLog.invoke()
                        }
                    }
                    if (shouldNeedRegistry) {
                        PackageRegistry.register(parser, source)
                    }
                    parserType = parser
                }
            }
        }
    }

    // Final gate: EVALUATE_NODE_PARSER survives only for names the whitelist maps to 1. If the
    // returned map matches the default shown, onebox_local keeps it. An absent name, which gives
    // null, or any other value is upgraded to VIEW_TREE_DIFF_OPT_PARSER and re-registered.
    if (parserType == ParserType.EVALUATE_NODE_PARSER) {
        // The map passed is the provider's default; the map it returns is looked up by template
        // name.
        val whiteList = SellaVel.getInstance().expProvider.getEvaluateParserWhiteList(
            hashMapOf(
                "ads_engage_bar" to 1,
                "recommend_query_v4" to 1,
                "cosmos_search_goods_card" to 1,
                "im_default_card" to 1,
                "normal_price_view" to 1,
                "search_onebox_college_entrance_examination" to 1,
                "search_post_card" to 1,
                "gd_selected_variant" to 1,
                "search_card_related_tag" to 1,
                "wecom_dialog" to 1,
                "search_comment_card_note_top" to 1,
                "im_default_dsl" to 1,
                "live_goods_card_to_c" to 1,
                "image_search_anywhere_door" to 1,
                "alpha_goods_dialog_top_banner" to 1,
                "cosmos_buyer_onebox_card" to 1,
                "alpha_goods_card_v2" to 1,
                "cosmos_shop_onebox_card" to 1,
                "promotion_atmosphere" to 1,
                "im_trade_coupon_card" to 1,
                "cosmos_search_note_card" to 1,
                "im_goods_card_v2" to 1,
                "live_coupon_list_entrance" to 1,
                "search_card_super_topic" to 1,
                "live_goods_card_to_b" to 1,
                "onebox_local" to 1,
                "ads_note_bar" to 1,
            )
        )[source.name]
        val forceNew = whiteList != 1
        if (forceNew) {
            val forceLog = DslWarnTask(
                tag = "parseRenderOptLevel",
                throwable = null,
                message = {
                    "templateId=${source.name}_${source.version}" +
                            " force update from EVALUATE_NODE_PARSER to VIEW_TREE_DIFF_OPT_PARSER"
                },
            )
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(forceLog)
            } else {
                forceLog.invoke()
            }
            parserType = ParserType.VIEW_TREE_DIFF_OPT_PARSER
            PackageRegistry.register(parserType, source)
        }
    }
    // Every path has assigned a non-null type by this point.
    return parserType
}

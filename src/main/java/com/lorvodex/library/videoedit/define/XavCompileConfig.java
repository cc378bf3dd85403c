/*
 * Groups the settings for one compile run: video and audio encoder values, app-side session
 * bookkeeping, a watermark placement, metadata, and upload and retry flags. The no-argument
 * constructor fills each nested part with its own defaults, so videoConfig, audioConfig,
 * appInformation and watermark never start null, while aigc is left null. VideoConfig and
 * AudioConfig each offer a constructor with zeroed fields, a defaultConfig factory with chosen
 * encoder values, and an isValid check that reports whether the current values are in range.
 * XavCompileBusinessType carries the numeric codes that go into APPInformation.businessType.
 */
package com.lorvodex.library.videoedit.define;

public class XavCompileConfig {
    public static class VideoConfig {
        /**
         * outputWideSide:设定输出视频的宽
         * outputWideSide输入范围：256~4096，0表示不设定
         */
        public int outputWideSide;

        /** videoProfile:视频编码策略
         */
        public int videoProfile;
        public int bitrate;
        /**
         * isValid never checks gopSize, and defaultConfig leaves it at the constructor's 0.
         */
        public long gopSize;

        /**
         * Returns true only when the width is unset or in range, the profile passes
         * XavAVDef.VideoProfile.isValid, and the bitrate is not negative. For example,
         * outputWideSide 200 fails at once, while 0 skips the range check entirely.
         */
        public boolean isValid() {
            if(this.outputWideSide != 0) {
                if(this.outputWideSide < 256 || this.outputWideSide > 4096) {
                    return false;
                }
            }
            if(!XavAVDef.VideoProfile.isValid(videoProfile)) {
                return false;
            }
            // A bitrate of zero counts as valid, and it is the value that both the constructor and
            // defaultConfig use.
            return this.bitrate >= 0;
        }

        /**
         * Differs from the plain constructor only in setting videoProfile to 1; the width stays
         * unset, the bitrate 0 and gopSize 0.
         */
        public static VideoConfig defaultConfig() {
            XavCompileConfig.VideoConfig videoConfig = new XavCompileConfig.VideoConfig();
            videoConfig.outputWideSide = 0;
            videoConfig.videoProfile = 1;
            videoConfig.bitrate = 0;
            return videoConfig;
        }

        public VideoConfig() {
            this.outputWideSide = 0;
            this.videoProfile = 0;
            this.bitrate = 0;
            this.gopSize = 0;
        }
    }

    public static class AudioConfig {
        public int bitrate;  //default is 0

        public boolean isValid() {
            // Validity rests entirely on XavAVDef.AudioBitrate.isValid, so the constructor's 0
            // passes only if that check accepts it.
            return XavAVDef.AudioBitrate.isValid(this.bitrate);
        }

        public static AudioConfig defaultConfig() {
            XavCompileConfig.AudioConfig audioConfig = new XavCompileConfig.AudioConfig();
            // The only non-zero audio bitrate chosen in this file.
            audioConfig.bitrate = 128000;
            return audioConfig;
        }

        public AudioConfig() {
            this.bitrate = 0;
        }
    }

    public static class APPInformation {
        public String capaSessionId;  //能力session id
        public String compileSessionId;  //合成session id
        public int compileIndex;      //在一次合成中，编号
        public int compileCount;      //合成次数
        public int compileReason;     //合成原因
        public String draftId;  //草稿id
        public int compileType;       //合成类型
        /**
         * Holds getValue() of a XavCompileBusinessType constant, not its ordinal.
         */
        public int businessType;      //合成类型 业务上具体类型 参见XavCompileBusinessType

        /**
         * Builds a JSON-style object by hand, with string fields quoted and int fields bare.
         * draftId is written last whatever the declaration order, and a null string field comes
         * out as the text null inside quotes, as in "draftId":"null".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("{");
            builder.append("\"capaSessionId\":\"").append(capaSessionId).append("\",");
            builder.append("\"compileSessionId\":\"").append(compileSessionId).append("\",");
            builder.append("\"compileIndex\":").append(compileIndex).append(",");
            builder.append("\"compileCount\":").append(compileCount).append(",");
            builder.append("\"compileReason\":").append(compileReason).append(",");
            builder.append("\"compileType\":").append(compileType).append(",");
            builder.append("\"businessType\":").append(businessType).append(",");
            builder.append("\"draftId\":\"").append(draftId).append("\"");
            builder.append("}");

            return builder.toString();
        }

    }

    /**
     * The constructor does not set this, so it stays null unless a caller assigns it.
     */
    public String aigc;

    public VideoConfig videoConfig;
    public AudioConfig audioConfig;
    public APPInformation appInformation;
    public String metadata;

    public boolean isUpload;  //default is false

    public XavWatermarkPosition watermark;

    public boolean isNeedRetry;

    /**
     * Each instance gets its own nested objects, so two configs share a VideoConfig or AudioConfig
     * only if a caller assigns the same one to both.
     */
    public XavCompileConfig() {
        this.videoConfig = new XavCompileConfig.VideoConfig();
        this.audioConfig = new XavCompileConfig.AudioConfig();
        this.appInformation = new XavCompileConfig.APPInformation();
        this.metadata = "";
        this.isUpload = false;
        // XavWatermarkPosition is an inner class, so it is built against this instance; code
        // outside the class needs an existing config, as in config.new XavWatermarkPosition().
        this.watermark = new XavCompileConfig.XavWatermarkPosition();
        this.isNeedRetry = false;
    }

    /**
     * Non-static, so each instance keeps a hidden reference to the XavCompileConfig that created
     * it.
     */
    public class XavWatermarkPosition {
        public String resPath;
        public float centerX;
        public float centerY;
        public float scale;

        public XavWatermarkPosition() {
            resPath = "";
            // By default the watermark centre sits at 0.4, 0.4, with scale 1.0 and an empty
            // resource path.
            centerX = 0.4f;
            centerY = 0.4f;
            scale = 1.0f;
        }
    }

    /**
     * Codes are spaced by hundreds per business line, with sub-cases numbered upward. The values
     * are therefore not contiguous and differ from ordinal(): XavCompileBusinessSmartComposition
     * has ordinal 1 but value 100, so getValue must be used when filling businessType.
     */
    public enum XavCompileBusinessType {
        //注意不存在时，默认发0
        XavCompileBusinessUnknown(0),

        //智能成片
        XavCompileBusinessSmartComposition(100),
        //智能成片 上传压缩导出
        XavCompileBusinessSmartCompositionUploadCompressExport(101),
        //智能成片 时间拉伸到5s导出
        XavCompileBusinessSmartCompositionExtendTo5sExport(102),
        //智能成片 预发布成片
        XavCompileBusinessSmartCompositionPrePublicationComposition(103),
        //智能成片 发布成品
        XavCompileBusinessSmartCompositionPublicationComposition(104),

        //主链路
        XavCompileBusinessMainChain(200),
        //主链路 视频导出
        XavCompileBusinessMainChainExport(201),
        // 模版消费 官方模版
        XavCompileBusinessTemplateConsumptionOfficial(202),
        // 模版消费 官方模版 导出
        XavCompileBusinessTemplateConsumptionOfficialExport(203),
        // 模板消费 用户模版
        XavCompileBusinessTemplateConsumptionUser(204),
        // 模版消费 用户模版 导出
        XavCompileBusinessTemplateConsumptionUserExport(205),
        //主链路 发布预渲染
        XavCompileBusinessPrePublicationComposition(206),
        //主链路 发布成片
        XavCompileBusinessPublicationComposition(207),
        // 模版消费 官方模版 发布
        XavCompileBusinessTemplateConsumptionOfficialPublicationComposition(208),
        // 模板消费 官方模板 预发布
        XavCompileBusinessTemplateConsumptionOfficialPrePublicationComposition(209),
        // 模板消费 用户模板 预发布
        XavCompileBusinessTemplateConsumptionUserPrePublicationComposition(210),
        // 模板消费 用户模板 发布
        XavCompileBusinessTemplateConsumptionUserPublicationComposition(211),
        //主链路 图集式幻灯片发布
        XavCompileBusinessSlidesPublicationComposition(212),

        //相册
        XavCompileBusinessSmartAlbumShortVideoExtend(300),
        //相册
        XavCompileBusinessSmartAlbumVideoExport(301),
        //相册
        XavCompileBusinessSmartAlbumVideoCompressExport(302),

        //模板创作
        XavCompileBusinessTemplateCreation(400),
        //模板创作 模板导出
        XavCompileBusinessTemplateCreationExport(401),

        //加水印
        XavCompileBusinessWatermarkComposition(500),

        //LivePhoto实况照片
        XavCompileBusinessLivePhoto(550),
        //相机视频
        XavCompileBusinessCameraVideo(551),
        //LivePhoto发布
        XavCompileBusinessLivePhotoPublish(552),

        //字幕提取
        XavCompileBusinessSubtitleExtractAudio(600),
        //模板创作-字幕提取
        XavCompileBusinessTemplateCreationExtractAudio(650),

        //异步-AI模板剪辑
        XavCompileBusinessAiAsyncAlbumExport(700),

        //模板创作 合成成片，区别于模板创作导出
        XavCompileBusinessTemplateCreationComposition(750),

        //图片动态滤镜
        XavCompileBusinessImageDynamicFilter(800),

        //投放sdk ai古风
        XavCompileBusinessAitabComposition(850),

        //im视频
        XavCompileBusinessIMVideo(900),

        //imLivePhoto
        XavCompileBusinessIMLivePhoto(901);

        private final int value;

        // Constructor to associate the values
        XavCompileBusinessType(int value) {
            // Each constant keeps its code in this final field; this class offers no lookup from a
            // code back to its constant.
            this.value = value;
        }

        // Getter method to get the value
        public int getValue() {
            return value;
        }
    }
}

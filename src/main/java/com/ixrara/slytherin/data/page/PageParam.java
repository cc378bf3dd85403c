/*
 * Holds string key constants, grouped as top-level keys plus two nested holders, LinkParse and
 * TrafficPageParam. Each constant's value is its own name in lower case, and keeping that rule
 * keeps every value distinct. No class here keeps state; each INSTANCE comes from a private
 * constructor and only gives a single reference to its holder.
 */
package com.ixrara.slytherin.data.page;

public final class PageParam {

    public static final PageParam INSTANCE = new PageParam();

    public static final String PRE_REQUEST_ID = "pre_request_id";
    public static final String REQUEST_ID = "request_id";

    public static final String DAY_INDEX = "day_index";    //游记第n天
    public static final String START_POI_ID = "start_poi_id";

    public static final String END_POI_ID = "end_poi_id";

    public static final String TAB_INDEX = "tab_index";

    public static final String JOURNEY_ID = "journey_id";

    public static final String IS_OWN_JOURNEY = "is_own_journey";

    public static final String REVERT_ID = "revert_id";

    public static final String EVENT_ID = "event_id";

    //编辑行程
    public static final String EDIT_INDEX_ID = "edit_index_id";  //编辑第n天

    public static final String BIND_POLITICAL_INFO = "bind_political_info";

    //ai planning
    public static final String JOURNEY_PLANNING_RESULT = "journey_planning_result";
    public static final String IS_WAITING_PLAN = "is_waiting_plan";
    public static final String AI_PLANNING_SOURCE = "ai_planning_source";

    //poiId
    public static final String POI_ID = "poi_id";

    private PageParam() {
    }

    /**
     * The LinkParse values carry no group prefix, so whether they stay distinct from the top-level
     * keys depends on the names alone.
     */
    public static final class LinkParse {
        public static final LinkParse INSTANCE = new LinkParse();

        private LinkParse() {
        }

        public static final String LINK_BEAN_JSON = "link_bean_json";
        public static final String LINK_CONTEXT = "link_context";

        public static final String IMAGE_PATH = "image_path";
        public static final String IMAGE_CODE = "image_code";
        //是否是游记调起
        public static final String FROM_JOURNEY = "from_journey";
    }

    //交通简介
    public static final class TrafficPageParam {
        /**
         * The traffic keys all start with "traffic_", which keeps them apart from the top-level
         * START_POI_ID and END_POI_ID values.
         */
        public static final TrafficPageParam INSTANCE = new TrafficPageParam();

        private TrafficPageParam() {
        }

        public static final String TRAFFIC_POI_START_ID = "traffic_poi_start_id";
        public static final String TRAFFIC_POI_END_ID = "traffic_poi_end_id";
        public static final String TRAFFIC_TRANSPORATION_TYPE = "traffic_transporation_type";
        public static final String TRAFFIC_START_NAME = "traffic_start_name";
        public static final String TRAFFIC_END_NAME = "traffic_end_name";
        public static final String TRAFFIC_START_TIME = "traffic_start_time";
        public static final String TRAFFIC_END_TIME = "traffic_end_time";
        public static final String TRAFFIC_REMARK = "traffic_remark";
    }

}

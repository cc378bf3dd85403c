/*
 * Lists the four kinds of track view; the enum carries no data beyond its names.
 */
package track.model

enum class TrackViewType {
    //运动轨迹页
    SPORT_TRACK,

    //城市路线
    CITY_ROUTE,

    //城市区县合并轨迹
    CITY_MIX_TRACK_VIEW,

    PROVINCE_VIEW,
}

/*
 * Three carriers, each tied to a fixed integer code, 1 to 3.
 */
package quicklogin

/** 运营商：中国移动、中国联通、中国电信；[carrier] 为登录与绑定请求里的运营商编码 */
enum class CarrierType(val carrier: Int) {
    CMCC(1),
    CUCC(2),
    CTCC(3),
}

package quicklogin

/** 运营商：中国移动、中国联通、中国电信 */
enum class CarrierType {
    CMCC,
    CUCC,
    CTCC,
}

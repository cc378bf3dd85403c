package blur

/**
 * A blur job and the request it works on; the blurred image goes to the request's target.
 */
class BlurTask(@JvmField val request: Request) {
    /** What a blur job blurs into: the target that shows the result. */
    class Request(@JvmField val target: Any)
}

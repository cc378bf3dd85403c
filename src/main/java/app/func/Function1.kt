/*
 * Declares a generic callable that takes one P1 argument and returns an R result.
 */
package app.func

interface Function1<P1, R> : Function<R> {

  fun invoke(p: P1): R

}

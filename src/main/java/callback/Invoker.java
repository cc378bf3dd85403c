/*
 * Generic callback that takes any number of arguments and returns an Object.
 */
package callback;

public interface Invoker {

    Object invoke( Object... objects );

}

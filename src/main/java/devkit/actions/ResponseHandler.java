/*
 * Marker interface with two type parameters and no methods.
 */
package devkit.actions;

public interface ResponseHandler<BaseResponse, Data> {

}

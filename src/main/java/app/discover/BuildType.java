/*
 * Two build variants, each holding a lowercase name that getType returns.
 */
package app.discover;

public enum BuildType{
  RELEASE("release"),
  DEBUG("debug");

  private final String type;

  private BuildType(String type){
    this.type = type;
  }

  public final String getType(){
    return type;
  }
}

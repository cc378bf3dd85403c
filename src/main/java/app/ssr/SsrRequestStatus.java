/*
 * An immutable pair of flags, success and isPreload, that SsrLoadObserver.onNext reads; equality
 * and hashing use both flags.
 */
package app.ssr;

/**
 * SSR请求状态类
 * 
 * <p>封装SSR请求的成功状态和是否为预加载</p>
 */
public final class SsrRequestStatus {
  public final boolean success;
  public final boolean isPreload;
  
  public SsrRequestStatus(boolean success, boolean isPreload) {
    this.success = success;
    this.isPreload = isPreload;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SsrRequestStatus)) return false;
    SsrRequestStatus that = (SsrRequestStatus) o;
    return success == that.success && isPreload == that.isPreload;
  }

  @Override
  public int hashCode() {
    int result = success ? 1 : 0;
    // The four flag combinations hash to distinct values: (false,false) gives 0, (false,true) 1,
    // (true,false) 31 and (true,true) 32.
    result = 31 * result + (isPreload ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SSRRequestStatus(success=" + success + ", isPreload=" + isPreload + ")";
  }
}

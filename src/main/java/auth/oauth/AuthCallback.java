package auth.oauth;

public interface AuthCallback<T> {


    /**
     * 认证回调函数
     *
     * @param results 认证结果包含成功或失败原因
     */
    void onResult(AuthResults results);
}

package app.resource;

/**
 * [Resource] 是资源加载结果包装类
 * - 通过 getState() 判断当前状态
 * @param <ResourceT> 实际业务数据类型
 */
public abstract class Resource<ResourceT> {

    /**
     * 获取当前资源状态（SUCCEEDED / RUNNING / FAILED / CLEARED）
     */
    public abstract LoadState getState();

}

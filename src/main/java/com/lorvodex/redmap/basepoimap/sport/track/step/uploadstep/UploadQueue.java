package com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep;

import app.state4.StepFrequencyPoint;

/**
 * 上传队列接口 - 定义步频数据上传队列的行为
 */
public interface UploadQueue {
    /**
     * 启动上传队列
     */
    void start();
    
    /**
     * 停止上传队列
     */
    void stop();
    
    /**
     * 添加步频数据点到队列
     */
    void enqueue(StepFrequencyPoint point);
    
    /**
     * 清空队列
     */
    void clear();
    
    /**
     * 检查队列是否为空
     */
    boolean isEmpty();
    
    /**
     * 销毁队列，释放资源
     */
    void destroy();
}

/*
 * Carries one remote configuration entry as a plain serializable record: a typed named value, the
 * group, entity and subject identifiers it belongs to, and whether it came from defaults or the
 * server.
 */
package com.reyun.solar.engine.remoteconfig.info;

import java.io.Serializable;

public final class RemoteConfigInfo implements Serializable {

    // 数据来源于默认值
    public static final int FROM_DEFAULT = 1;
    // 数据来源于服务器
    public static final int FROM_SERVER = 2;

    public int id;

    public int data_status = 1;

    // 配置信息
    public String name;
    public int type;
    public Object value;

    public String group_id;
    public String entity_id;
    public String subject_name;
    public String subject_value;
    public int status;

    // 数据来源：1-默认；2-服务器
    public int source;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null name shows as 'null'; value is
        // printed through its own toString.
        return "RemoteConfigInfo{" +
                "id=" + id +
                ", data_status=" + data_status +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", value=" + value +
                ", group_id='" + group_id + '\'' +
                ", entity_id='" + entity_id + '\'' +
                ", subject_name='" + subject_name + '\'' +
                ", subject_value='" + subject_value + '\'' +
                ", status=" + status +
                ", source=" + source +
                '}';
    }
}

package com.ixrara.slytherin.data.longlink.common;

import com.ixrara.slytherin.data.longlink.AiPlanningResultMsg;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import kotlin.Pair;

import kotlin.collections.MapsKt;

// Stays out: the AiPlanningResultMsg payload bean exists nowhere and its fields are unknown; nothing reads getTopic2TypeMap.
public final class LongLinkConstansKt {

    /**
     * 每个 topic 对应的业务消息结构体
     */
    private static final Map<ImTopic, Type> Topic2TypeMap = MapsKt.mapOf(
        new Pair(ImTopic.IM_TOPIC_AI_RANGE, new TypeToken<AiPlanningResultMsg>() {
        }.getType())
    );

    /**
     * Gives Gson the full Type for each topic's payload; only IM_TOPIC_AI_RANGE is mapped, so any
     * other topic looks up to null.
     */
    public static final Map<ImTopic, Type> getTopic2TypeMap() {
        return Topic2TypeMap;
    }
}

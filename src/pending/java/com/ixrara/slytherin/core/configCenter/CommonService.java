/*
 * Declares one request to the system config path, passing api level, config hash and project id,
 * returning an ApiResponse of SystemConfig.
 */
package com.ixrara.slytherin.core.configCenter;

import net.ApiResponse;

import p80.f;
import p80.t;

import w20.h;

public interface CommonService {
    @f("/api/sns/v2/system_service/config")
    h<ApiResponse<config.SystemConfig>> getSystemConfigs(@t("api_level") String apiLevel, @t("config_hash") String configHash, @t("project_id") String projectId);
}

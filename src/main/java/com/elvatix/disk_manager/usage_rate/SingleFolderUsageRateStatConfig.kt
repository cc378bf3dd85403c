package com.elvatix.disk_manager.usage_rate

/**
 * The usage-rate statistics settings of one folder, kept by UsageRateStats per folder key. Its
 * callers read no field of it yet.
 */
class SingleFolderUsageRateStatConfig

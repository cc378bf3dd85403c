package com.elvatix.disk_manager.usage_rate

/**
 * The disk manager's usage-rate statistics settings, as UsageRateStats keeps one shared instance.
 * Its callers read no field of it yet.
 */
class UsageRateStatConfig

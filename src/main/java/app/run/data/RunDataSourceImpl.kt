package app.run.data

/**
 * The run data source the service locator makes; callers only create it.
 */
class RunDataSourceImpl

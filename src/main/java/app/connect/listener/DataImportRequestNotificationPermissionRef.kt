/*
 * Property reference to isRequestNotificationPermission on DataImportState, for reading that
 * field.
 */
package app.connect.listener

import com.dorbevo.sigma.connect.state.DataImportState

internal val DataImportRequestNotificationPermissionRef = DataImportState::isRequestNotificationPermission

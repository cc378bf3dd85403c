/*
 * Turns the duplicate-data API calls into flows. Each method builds a request, turns the call on
 * connectAuthApi into a Flow, and wraps it in a flow type that also receives this repository.
 */
package duplicate;

import java.util.List;

import app.connect3.DuplicateSelsaRixRequest;
import app.connect3.SelectedSelsaRixRequest;
import app.flow.WrappedFlow;
import app.network6.NetworkStatsCollector;
import app.screenshot.ScreenshotUtil;
import feature.connect.ConnectAuthProvider;
import kotlinx.coroutines.flow.Flow;

public final class DuplicateDataRepository implements DuplicateDataSource {

	public final ConnectAuthProvider api;

	public DuplicateDataRepository(ConnectAuthProvider connectAuthProvider) {
		this.api = connectAuthProvider;
	}

	@Override
	public final WrappedFlow uploadSelectedData(String diaryKey, List selectedItems) {
		SelectedSelsaRixRequest request = new SelectedSelsaRixRequest(diaryKey, selectedItems);
		Flow loadingFlowWrapper = ScreenshotUtil.toFlow(api.connectAuthApi.uploadSelectedSelsaRix(request));
		// The upload flow is paired with an UploadErrorHandler inside a WrappedFlow. The fetch
		// path instead goes through NetworkStatsCollector.wrapFlow.
		UploadDataFlow uploadDataFlow = new UploadDataFlow(loadingFlowWrapper, this);
		UploadErrorHandler uploadErrorHandler = new UploadErrorHandler(this);
		return new WrappedFlow(uploadDataFlow, uploadErrorHandler);
	}

	@Override
	public final DuplicateDataFlow fetchDuplicateData(String logId) {
		// The request carries the log id and a fixed second value of 2.
		DuplicateSelsaRixRequest request = new DuplicateSelsaRixRequest(logId, 2);
		Flow loadingFlowWrapper = ScreenshotUtil.toFlow(api.connectAuthApi.fetchSelsaRixDuplicate(request));
		Flow wrappedFlow = NetworkStatsCollector.wrapFlow(loadingFlowWrapper, null);
		return new DuplicateDataFlow(wrappedFlow, this);
	}
}

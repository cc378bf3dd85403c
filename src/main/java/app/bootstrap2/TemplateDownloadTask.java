/*
 * Downloads one template on whatever executor runs it, returning the string the downloader reports
 * or throwing the error it reports.
 */
package app.bootstrap2;

import app.template.TemplateEntity;

import com.dorbevo.sigma.app.SigmaTemplateDownloader;

import java.io.File;
import java.util.concurrent.Callable;

public final class TemplateDownloadTask implements Callable {
    public final String path;
    public final SigmaTemplateDownloader downloader;
    public final TemplateEntity template;

    @Override
    public final Object call() {
        String targetPath = this.path;
        // An empty path falls back to the app's files directory; a template named card goes to
        // <filesDir>/dsl_templates/card.
        if (targetPath.length() == 0) {
            SigmaTemplateDownloader sigmaTemplateDownloader = this.downloader;
            targetPath = new File(sigmaTemplateDownloader.context.getFilesDir(), "dsl_templates/" + this.template.getName()).getAbsolutePath();
        }
        kotlin.Triple createRequest = this.downloader.createRequest(this.template.getUrl(), targetPath);
        String str = (String) createRequest.getFirst();
        Throwable th = (Throwable) createRequest.getSecond();
        // Only the first two parts of the Triple are used: a null Throwable means success and the
        // string is returned.
        if (th == null) {
            return str;
        }
        throw sneakyThrow(th);
    }

    public TemplateDownloadTask(String str, SigmaTemplateDownloader sigmaTemplateDownloader, TemplateEntity templateEntity) {
        this.path = str;
        this.downloader = sigmaTemplateDownloader;
        this.template = templateEntity;
    }

    // Rethrows any throwable without declaring it on call()
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable, checked or not, is thrown unchanged.
        throw (T) thrown;
    }
}

/*
 * Reads a template script from the path a TemplatePackageSource gives, injects a JSON description
 * of the template instance, and keeps the result as a RouteRequest. loadTemplate must run first,
 * because dispatchEvent returns without doing anything until a request exists and the file still
 * passes hasValidFile. dispatchEvent converts event data of several shapes into an org.json
 * object.
 */
package velvenex;

import canvas.style.JsonValue;

import com.blankj.utilcode.util.FileUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import sellavel.boot.RouteRequest;

import app.tracking2.DslTracker;
import app.template.TemplatePackageSource;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads template scripts from the file system and wraps them for execution.
 * */
public final class TemplateLoader {
    public final TemplatePackageSource packageSource;
    /**
     * Set only at the end of loadTemplate, so it stays null when the file is invalid or reading
     * fails.
     */
    public RouteRequest request;

    public TemplateLoader(TemplatePackageSource packageSource, DslTracker tracker) {
        this.packageSource = packageSource;
    }

    /**
     * Load template JavaScript content from file
     * <p>
     *   Performs placeholder substitution if needed and wraps script in
     *   IIFE for scope isolation.
     * </p>
     * <p>
     *   Blocks on IO.
     * </p>
     * */
    public void loadTemplate() {

        String instanceInfo;
        String fileScript;
        // read
        if (!hasValidFile()) return;
        {
            String version = packageSource.getVersion();
            String name    = packageSource.getName();
            String path    = packageSource.getPath();
            // Every load gets a new random instanceId, so two loads of the same template produce
            // different scripts.
            instanceInfo  = "{\"instanceId\":\"" + UUID.randomUUID().toString() + "\",\"templateId\":\"" + name + "\",\"templateVersion\":\"" + version + "\",}";
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(path);
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, kotlin.text.Charsets.UTF_8);
                // The reader is closed through closeFinally on both paths; on failure, an error
                // from close is added as suppressed to the original exception.
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                try {
                    fileScript = kotlin.io.TextStreamsKt.readText(bufferedReader);
                } catch (Throwable e) {
                    kotlin.io.CloseableKt.closeFinally(bufferedReader, e);
                    throw e;
                }
                kotlin.io.CloseableKt.closeFinally(bufferedReader, null);
            } catch (IOException e) {
                // An IOException from opening or reading is rethrown unchecked, so this method
                // needs no throws clause and request stays unset.
                throw sneakyThrow(e);
            }
        }
        // The body runs once and always breaks; the loop only scopes the substitution step.
        while (true) {
            String marker = "\"===MAGIC-DSL-TEMPLATE-INFO===\"";
            String card = instanceInfo;
            // Matching is case-sensitive and every occurrence of the marker, quotes included, is
            // replaced, so each marker becomes the bare JSON object.
            if (kotlin.text.StringsKt.contains(fileScript, marker, false)) {
                fileScript =  kotlin.text.StringsKt.replace(fileScript, marker, card, false);
            } else {
                String script = fileScript;
                // Without a marker, the script runs inside a function that first assigns the info
                // to __template; the newline stops a trailing line comment in the script from
                // swallowing the closing braces.
                fileScript = "(function(){  __template = " + card + "; " + script + "\n" +
                        "  })()   ";
            }
            break;
        }
        // setup and go
        RouteRequest request1 = new RouteRequest(fileScript);
        request = request1;
    }

    public final boolean hasValidFile() {
        String path = packageSource.getPath();
        boolean empty = path.length() == 0;
        // An empty path short-circuits before the file system is checked.
        return !empty && FileUtils.isFileExists(path);
    }

    public final void dispatchEvent(final Object eventData) throws JSONException {

        if (!hasValidFile()) return;
        if (request == null) return;
        JSONObject jsonObject;
        // A JsonValue is serialized with Gson and reparsed; a Gson JsonObject goes through its
        // JSON text; anything else, null included, gives an empty object. Text that is not a JSON
        // object throws JSONException.
        if (eventData instanceof JsonValue) {
                jsonObject = new JSONObject(new Gson().toJson(((JsonValue) eventData).getValue()));
        } else if (eventData instanceof JsonObject) {
            jsonObject = new JSONObject(eventData.toString());
        } else {
            jsonObject = new JSONObject();
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}

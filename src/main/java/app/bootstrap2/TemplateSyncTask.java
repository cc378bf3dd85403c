/*
 * Reads a template list from ConfigHolder as a JSON string and parses it with Gson into a
 * TemplatesResponse, logging the length and template count along the way. Kind 0 is the only case
 * with a body; any other kind returns null.
 */
package app.bootstrap2;

import app.config5.ConfigHolder;
import app.log.AppLog;

import com.google.gson.Gson;

import template.response.TemplatesResponse;

import java.util.concurrent.Callable;

public final class TemplateSyncTask implements Callable {
    public final int kind;

    @Override
    public final Object call() {
        TemplatesResponse templatesResponse;
        switch (this.kind) {
            case 0:
                // The call is given a JSON literal of template entries, the config key, and a type
                // token asking for a String; the returned String is what gets parsed.
                String configKey = (String) ConfigHolder.instance.getValue("\n            {\n                \"data\": [\n                    {\n                        \"file_type\": \"zip\",\n                        \"template_name\": \"training_plan_generation_card\",\n                        \"version_code\": \"1.0.0-dev-643f\",\n                        \"url\": \"https://cdn.example/fe-platform-file/104101b8324c6hrk17u06gmqom8270000000000ahtdbh6\",\n                        \"md5\": \"9e4646ed7fa3225d24165c4e58151a33\",\n                        \"ios_min_version_code\": \"2.15.0\",\n                        \"android_min_version_code\": \"2.14.0\"\n                    },\n                    {\n                        \"file_type\": \"zip\",\n                        \"template_name\": \"training_plan_bind_note\",\n                        \"version_code\": \"1.0.0-dev-0949\",\n                        \"url\": \"https://cdn.example/fe-platform-file/104101b8324dad0jh7k06gmqom8270000000000cc26848\",\n                        \"md5\": \"1f22fdc2d5e673bb8b60b93b036ab9f0\",\n                        \"ios_min_version_code\": \"2.20\",\n                        \"android_min_version_code\": \"2.20.0\"\n                    }\n                ]\n            }\n        ",
                        "sig_luke_dsl_template", new StringTypeToken().getType());
                // The length call sits outside the try, so an exception there is not turned into
                // the fallback below.
                AppLog.logInfo("SigmaTemplateService", "sync: reading Switch config, length=" + configKey.length());
                // Any exception from Gson or from counting the templates, such as a null template
                // list, falls back to a newly constructed TemplatesResponse.
                try {
                    Gson gson = new Gson();
                    templatesResponse = gson.fromJson(configKey, TemplatesResponse.class);
                    AppLog.logInfo("SigmaTemplateService", "sync: parsed " + templatesResponse.getTemplates().size() + " templates");
                } catch (Exception e) {
                    AppLog.logError("SigmaTemplateService", "sync: parse failed: " + e.getMessage());
                    templatesResponse = new TemplatesResponse();
                }
                return templatesResponse;
            // Any kind other than 0 returns null without touching ConfigHolder.
            default:
                return null; // was the unserved Samsung Health SDK's minified b_2.b() (an R8-merged lambda): no target exists, and only kind 0 is ever built
        }
    }

    public TemplateSyncTask(int i) {
        this.kind = i;
    }
}

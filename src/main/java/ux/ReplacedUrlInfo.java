package ux;

/**
 * How a page's pre-request was matched: the rule that matched, the query before and after its
 * placeholders were filled, the bundle it was for, and why it failed, if it did.
 */
public class ReplacedUrlInfo {
    private String name;
    private String version;
    private String matchRule;
    private String beforeReplaceQuery;
    private String afterReplaceQuery;
    private String errorMessage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMatchRule() {
        return matchRule;
    }

    public void setMatchRule(String matchRule) {
        this.matchRule = matchRule;
    }

    public String getBeforeReplaceQuery() {
        return beforeReplaceQuery;
    }

    public void setBeforeReplaceQuery(String beforeReplaceQuery) {
        this.beforeReplaceQuery = beforeReplaceQuery;
    }

    public String getAfterReplaceQuery() {
        return afterReplaceQuery;
    }

    public void setAfterReplaceQuery(String afterReplaceQuery) {
        this.afterReplaceQuery = afterReplaceQuery;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}

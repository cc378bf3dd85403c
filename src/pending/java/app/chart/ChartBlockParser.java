package app.chart;

import app.events2.BaseEventHandler;
import app.events2.BaseEventSource;
import app.events2.EventContext;
import app.events2.EventHandler;
import app.parsing.DocumentState;
import app.parsing.Handler2;
import app.parsing.Result2;

import numeric.AudioPlayer;
import numeric.RendererContext;

public final class ChartBlockParser extends BaseEventHandler {
  public final app.errors.message.MessageException document;

  @Override
  public final Result2 createResult(EventContext eventContext) {
    return null;
  }

  @Override
  public final app.requests.Request2 getRequest() {
    return this.document;
  }

  public static final class ChartBlockFactory extends BaseEventSource {
    // A line holding nothing but [[CHART:id]]
    public static final AudioPlayer CHART_PATTERN = new AudioPlayer("^\\s*\\[\\[CHART:(.+?)]]\\s*$");

    @Override
    public final Handler2 createSession(EventContext eventContext, DocumentState.MatchedParser matchedParser) {
      DocumentState state = (DocumentState) eventContext;
      CharSequence line = state.line;
      // Only text from the current index onward is matched, so content already consumed is
      // ignored.
      String rest = line.subSequence(state.index, line.length()).toString();
      RendererContext match = CHART_PATTERN.match(rest);
      // Null means no chart block starts on this line.
      if (match == null) {
        return null;
      }
      // Group 1 is the id between CHART: and ]]; the lazy match stops before the closing brackets.
      String chartId = (String) ((RendererContext.RunStoreFactory) match.groups()).get(1);
      EventHandler[] handlers = new EventHandler[1];
      handlers[0] = new ChartBlockParser(chartId);
      Handler2 handler2 = new Handler2(handlers);
      // Marks the whole line consumed, since the pattern allows nothing else on it.
      handler2.index = line.length();
      return handler2;
    }
  }

  public ChartBlockParser(String chartId) {
    this.document = new app.errors.message.MessageException(chartId);
  }
}

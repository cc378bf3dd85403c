// The canvas JS SDK in its plainest form: what the native side (DslJsRuntime, DslJsRuntimeWrapper) runs before any
// card script. Native gives __DSLBridge.invokeNative (a call to a registered module: its answer as JSON text) and
// reads __DSLBridge.invokeJs, which takes its messages (createTemplate, updateTemplate, invokeJSFunc,
// invokeNativeResult, destroyTemplate) as JSON text.
// A card's script (its index.js) hands its functions over with defineTemplate({ onRenderFinish: function () { ... } });
// each runs with `this` as its card ({instanceId, templateName, templateVersion, data}) and the call's params as
// arguments, and reaches a module with callNative(instanceId, moduleName, methodName, params[, callback]).
(function (global) {
  var bridge = global.__DSLBridge;
  var cards = {};
  var callbacks = {};
  var calls = 0;
  var loading = null;

  // A module's immediate answer ({code, msg, data}); each answer it gives later goes to callback(result, error).
  global.callNative = function (instanceId, moduleName, methodName, params, callback) {
    var callbackId = 'cb' + (++calls);
    if (callback) callbacks[callbackId] = callback;
    var answer = bridge.invokeNative(JSON.stringify({instanceId: instanceId, moduleName: moduleName,
      methodName: methodName, params: params || {}, callbackId: callbackId}));
    return answer ? JSON.parse(String(answer)) : undefined;
  };

  // Runs while the card's script is imported (FetchModule.importScript runs it at once, on this thread).
  global.defineTemplate = function (functions) {
    if (loading) loading.functions = functions || {};
  };

  bridge.invokeJs = function (text) {
    var msg = JSON.parse(String(text)), data = msg.data || {}, card = cards[data.instanceId];
    if (msg.type == 'createTemplate') {
      card = cards[data.instanceId] = {instanceId: data.instanceId, templateName: data.templateName,
        templateVersion: data.templateVersion, data: data.templateData, functions: {}};
      loading = card;
      try {
        global.callNative(data.instanceId, 'FetchModule', 'importScript', {url: data.jsUrl});
      } finally {
        loading = null;
      }
    } else if (msg.type == 'updateTemplate') {
      if (card) card.data = data.templateData;
    } else if (msg.type == 'invokeJSFunc') {
      var fn = card && card.functions[data.funcName];
      if (typeof fn == 'function') fn.apply(card, data.params || []);
    } else if (msg.type == 'invokeNativeResult') {
      // Kept after its answer: a bound event (EventModule.bindEvent) answers each time it fires.
      var callback = callbacks[data.callbackId];
      if (callback) callback(data.result, data.error);
    } else if (msg.type == 'destroyTemplate') {
      delete cards[data.instanceId];
    }
    return '';
  };
})(this);

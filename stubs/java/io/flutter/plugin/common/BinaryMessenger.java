// Stand-in for the Flutter engine's BinaryMessenger (io.flutter.plugin.common): no Dart runs here,
// so instead of encoding messages it routes them in-process by channel name, and a caller plays
// Dart's side with invokeMethod, listen and cancel.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public final class BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    void setMessageHandler(String channel, Object handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /** Dart's call on a method channel. With no handler it ends in notImplemented; a second reply throws, as in the engine. */
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.Result once = new MethodChannel.Result() {
            private boolean replied;

            private void reply() {
                if (replied) throw new IllegalStateException("Reply already submitted");
                replied = true;
            }

            @Override
            public void success(Object value) {
                reply();
                result.success(value);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply();
                result.error(errorCode, errorMessage, errorDetails);
            }

            @Override
            public void notImplemented() {
                reply();
                result.notImplemented();
            }
        };
        Object handler = handlers.get(channel);
        if (handler instanceof MethodChannel.MethodCallHandler) ((MethodChannel.MethodCallHandler) handler).onMethodCall(call, once);
        else once.notImplemented();
    }

    /** Dart's listen on an event channel. */
    public void listen(String channel, Object arguments, EventChannel.EventSink events) {
        ((EventChannel.StreamHandler) handlers.get(channel)).onListen(arguments, events);
    }

    /** Dart's cancel of its subscription to an event channel. */
    public void cancel(String channel, Object arguments) {
        ((EventChannel.StreamHandler) handlers.get(channel)).onCancel(arguments);
    }
}

/*
 * Computes a script load duration from a map of event lists keyed by event name. It takes the
 * first event accepted by ScriptUrlFilter from the "loadScriptEnd" list and from the
 * "loadScriptBegin" list, then returns end timestamp minus begin timestamp as a Long. When either
 * event is missing it returns Integer -1 instead.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class LoadScriptDurationFunction extends
        FunctionLambda implements Function1<Object, Object> {
    /**
     * Shared instance; the function keeps no state between calls.
     */
    public static final LoadScriptDurationFunction INSTANCE = new LoadScriptDurationFunction();

    @Override
    public Object invoke(Object o) {
        Map<String, List<ScriptLoadEvent>> map = (Map<String, List<ScriptLoadEvent>>) o;
        ScriptLoadEvent end;
        ScriptLoadEvent begin;
        List<ScriptLoadEvent> endList = map.get("loadScriptEnd");
        List<ScriptLoadEvent> beginList;
        if (endList != null) {
            Iterator iterator = endList.iterator();

            // Rejected events are skipped with continue; the loop stops at the first accepted
            // event, and running out of events leaves end null.
            while (true) {
                if (iterator.hasNext()) {
                    Object candidate = iterator.next();
                    ScriptLoadEvent event = (ScriptLoadEvent) candidate;
                    // String.valueOf turns a null script name into the string "null" instead of
                    // throwing.
                    if (!ScriptUrlFilter.INSTANCE.accept(String.valueOf(event.getScriptName()))) {
                        continue;
                    }

                    end = (ScriptLoadEvent) candidate;
                } else {
                    end = null;
                }

                break;
            }
        }else{
            end = null;
        }



        beginList = map.get("loadScriptBegin");
        // A missing list, an empty list and a list with no accepted event all leave begin null.
        if (beginList==null){
            begin=null;
        } else {
            Iterator iterator = beginList.iterator();

            while(true) {
                if (iterator.hasNext()) {
                    Object candidate = iterator.next();
                    ScriptLoadEvent event = (ScriptLoadEvent) candidate;
                    if (!ScriptUrlFilter.INSTANCE.accept(String.valueOf(event.getScriptName()))) {
                        continue;
                    }

                    begin = (ScriptLoadEvent) candidate;
                } else {
                    begin = null;
                }
                break;
            }
        }

        // With end at 1500 and begin at 1200 this returns Long 300; the -1 result is boxed as
        // Integer, so callers cannot rely on a single boxed type.
        return end != null && begin != null ? (Object) Long.valueOf(end.getTimestamp() - begin.getTimestamp()) : Integer.valueOf(-1);
    }

    public LoadScriptDurationFunction() {
        // Arity 1 is passed to FunctionLambda, matching the single argument of invoke.
        super(1);
    }
}

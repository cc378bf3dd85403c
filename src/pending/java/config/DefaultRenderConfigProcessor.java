package config;

import app.config2.RenderConfigProcessor;
import com.lorvodex.android.sellavel.dslswitch.DslBizRenderOptConfig;
import com.lorvodex.android.sellavel.dslswitch.InvokeJsbRateConfig;
import com.lorvodex.android.sellavel.dslswitch.TemplateDisableInvokeJsbConfig;
import com.lorvodex.android.sellavel.dslswitch.TemplateRenderOptConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The render config processor SellaVel uses when the host attaches no config source: every typed
 * config stays the default it is given, the maps and lists pass through as copies without null
 * keys or entries, and the value operations do their plain arithmetic.
 */
public final class DefaultRenderConfigProcessor implements RenderConfigProcessor {

    @Override
    public Map transformMap(Map map) {
        return new LinkedHashMap(map);
    }

    @Override
    public Map normalizeMap(Map map) {
        Map result = new LinkedHashMap();
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (e.getKey() != null) {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }

    @Override
    public Map mergeMap(Map map) {
        return new LinkedHashMap(map);
    }

    @Override
    public List filterList(List list) {
        List result = new ArrayList();
        for (Object item : list) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public DslBizRenderOptConfig getDslBizRenderOptConfig(DslBizRenderOptConfig config) {
        return config;
    }

    @Override
    public TemplateRenderOptConfig getTemplateRenderOptConfig(TemplateRenderOptConfig config) {
        return config;
    }

    @Override
    public TemplateDisableInvokeJsbConfig getTemplateDisableInvokeJsbConfig(TemplateDisableInvokeJsbConfig config) {
        return config;
    }

    @Override
    public InvokeJsbRateConfig getInvokeJsbRateConfig(InvokeJsbRateConfig config) {
        return config;
    }

    @Override
    public int increment(int value) {
        return value + 1;
    }

    @Override
    public int decrement(int value) {
        return value - 1;
    }

    @Override
    public boolean toggle(boolean b) {
        return !b;
    }

    @Override
    public int abs(int value) {
        return Math.abs(value);
    }

    @Override
    public int negate(int value) {
        return -value;
    }

    @Override
    public boolean isTrue(boolean b) {
        return b;
    }

    @Override
    public boolean isFalse(boolean b) {
        return !b;
    }

    @Override
    public boolean not(boolean b) {
        return !b;
    }

    @Override
    public String upper(String value) {
        return value.toUpperCase();
    }

    @Override
    public String lower(String value) {
        return value.toLowerCase();
    }

    @Override
    public String reverse(String value) {
        return new StringBuilder(value).reverse().toString();
    }

    @Override
    public String trim(String value) {
        return value.trim();
    }

    @Override
    public double sin(double value) {
        return Math.sin(value);
    }

    @Override
    public double cos(double value) {
        return Math.cos(value);
    }

    @Override
    public double sqrt(double value) {
        return Math.sqrt(value);
    }

    @Override
    public double floor(double value) {
        return Math.floor(value);
    }

    @Override
    public long absLong(long value) {
        return Math.abs(value);
    }

    @Override
    public long negateLong(long value) {
        return -value;
    }

    @Override
    public long squareLong(long value) {
        return value * value;
    }

    @Override
    public long doubleLong(long value) {
        return value * 2;
    }
}

// Stand-in for the download library's request (the library is not served here): the source, its
// headers, the retry policy, the destination file, the priority, the context and the listener.
package c.b.a;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class c_2 {
    /** Priority of a request. */
    public enum a_2 { LOW, NORMAL, HIGH }

    final Uri source;
    final Map<String, String> headers = new LinkedHashMap<>();
    c.b.a.a_2 retryPolicy = new c.b.a.a_2();
    Uri destination;
    a_2 priority = a_2.NORMAL;
    Context context;
    e_2 listener;

    public c_2(Uri source) {
        this.source = source;
    }

    public c_2 a(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public c_2 a(c.b.a.a_2 retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public c_2 a(Uri destination) {
        this.destination = destination;
        return this;
    }

    public c_2 a(a_2 priority) {
        this.priority = priority;
        return this;
    }

    public c_2 a(Context context) {
        this.context = context;
        return this;
    }

    public c_2 a(e_2 listener) {
        this.listener = listener;
        return this;
    }
}

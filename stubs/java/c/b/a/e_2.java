// Stand-in for the download library's listener (the library is not served here); its calls come
// on the main thread.
package c.b.a;

public interface e_2 {
    /** The download with this id is complete. */
    void a(int id);

    /** The download failed with an HTTP code (0 when there was no answer) and a message. */
    void a(int id, int code, String message);

    /** Progress: total and downloaded bytes, and the percent done. */
    void a(int id, long total, long downloaded, int percent);
}

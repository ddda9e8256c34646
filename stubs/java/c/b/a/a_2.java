// Stand-in for the download library's retry policy (the library is not served here): how long to
// wait for the server and how many times to try again.
package c.b.a;

public class a_2 {
    final int timeoutMillis = 5000;
    final int retries = 1;
}

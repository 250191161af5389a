// Stand-in for the RxHttp library (rxhttp.wrapper), which is not served: HTTP request methods.
package rxhttp.wrapper.param;

public enum Method {
    GET, HEAD, POST, PUT, PATCH, DELETE;

    public boolean isGet() {
        return this == GET;
    }
}

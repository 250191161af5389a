package unnamed;

/**
 * Server calls of the GM (customer service) tickets; answers are handed over as JSON text
 * ({"ret":0,...}), which the screens parse.
 */
public final class GmApi {

    public static Observable<String> getActiveTickets(Object host, Object bindId, Object page) {
        return CyjApi.call(host, "gm/tickets", h -> CyjApi.post(h, "gm/tickets", "bindId", bindId, "page", page));
    }

    public static Observable<String> getTicketDetails(Object host, Object bindId, Object gmId, Object read) {
        return CyjApi.call(host, "gm/ticketDetail", h -> CyjApi.post(h, "gm/ticketDetail",
                "bindId", bindId, "gmId", gmId, "read", read));
    }
}

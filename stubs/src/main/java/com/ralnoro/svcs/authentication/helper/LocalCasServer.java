// Stand-in for the sign-in (CAS) server: the proxy-granting ticket of the local user's sign-in, and the
// proxy tickets issued with it, each for one service URL and validated once by that service. Kept in memory.
package com.ralnoro.svcs.authentication.helper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jasig.cas.client.proxy.ProxyRetriever;

public class LocalCasServer implements ProxyRetriever {
	private static final long serialVersionUID = 1L;
	private static final String GRANTING_TICKET = "PGT-" + UUID.randomUUID();
	/** The proxy tickets issued and not yet validated, with the service URL each is for. */
	private static final Map<String, String> ISSUED = new ConcurrentHashMap<String, String>();

	/** The proxy-granting ticket of the local user's sign-in. */
	public static String grantingTicket() {
		return GRANTING_TICKET;
	}

	/** A new proxy ticket for the service; none (as the CAS client answers a refusal) for an unknown granting ticket. */
	@Override
	public String getProxyTicketIdFor(String proxyGrantingTicketId, String targetService) {
		if (!GRANTING_TICKET.equals(proxyGrantingTicketId)) {
			return null;
		}
		String ticket = "PT-" + UUID.randomUUID();
		ISSUED.put(ticket, targetService);
		return ticket;
	}

	/** Whether the ticket was issued for the service; a ticket validates once. */
	public static boolean validate(String ticket, String service) {
		return ticket != null && service.equals(ISSUED.remove(ticket));
	}
}

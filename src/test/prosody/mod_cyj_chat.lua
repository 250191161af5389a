-- Test stand-in for the chat server's own handling of one-to-one chat, loaded by the chat tests'
-- prosody:
--   delivery receipts  a chat or normal message carrying <request xmlns='urn:xmpp:receipts'/> that
--                      the server takes for delivery (the recipient is an account here and has not
--                      blocked the sender: online or kept offline) is acknowledged to the sender
--                      with a message of the same id holding <received xmlns='urn:xmpp:receipts'
--                      id='…'/>, which is what the app waits for before it marks a message sent;
--   no-disturb         <form xmlns='im:cyj:form' action='notification'> to the domain: a set with
--                      the field notification (true/false) and the list src (items with jid)
--                      turns the notifications of those chats on or off for the sender; a get
--                      answers the same form with src listing the chats whose notifications are
--                      off. The list is kept per account in the store cyj_notification;
--   friend notices     as a user comes online, the friend requests to it that the backend stand-in
--                      holds (friend/notices at the option cyj_backend_url, asked with the user's
--                      token: the account's password here) come to it as messages from pub_2 with
--                      <x xmlns='jabber:x:oob3'> mime 101/remind, param sender's id#greeting#name,
--                      which the app lists in its friend notices.
local st = require "util.stanza";
local jid = require "util.jid";
local user_exists = require "core.usermanager".user_exists;
local http = require "net.http";
local json = require "util.json";

local muted = module:open_store("cyj_notification");

local function ack(event)
	local origin, stanza = event.origin, event.stanza;
	local t = stanza.attr.type;
	if t == "error" or t == "groupchat" or t == "headline" or origin.type ~= "c2s"
		or not stanza:get_child("request", "urn:xmpp:receipts") or not stanza.attr.id then
		return;
	end
	local node, host = jid.split(stanza.attr.to);
	if not (node and user_exists(node, host)) then return; end
	-- Runs after mod_blocklist has bounced what the recipient refuses, before mod_message
	-- delivers it (to the online resources or the offline store).
	origin.send(st.message({ to = origin.full_jid, from = jid.bare(stanza.attr.to), id = stanza.attr.id })
		:tag("received", { xmlns = "urn:xmpp:receipts", id = stanza.attr.id }));
end
module:hook("message/bare", ack, 1);
module:hook("message/full", ack, 1);

local function notification_form(stanza)
	local form = stanza.tags[1];
	if form.attr.action ~= "notification" then return nil; end
	return form;
end

module:hook("iq-set/host/im:cyj:form:form", function(event)
	local origin, stanza = event.origin, event.stanza;
	local form = notification_form(stanza);
	if not form then return; end
	local on, jids = nil, {};
	for field in form:childtags("field") do
		if field.attr.name == "notification" then
			on = field.attr.value == "true";
		elseif field.attr.name == "src" and field:get_child("value") then
			for item in field:get_child("value"):childtags("item") do
				jids[#jids + 1] = jid.bare(item.attr.jid);
			end
		end
	end
	if on == nil or #jids == 0 then
		origin.send(st.error_reply(stanza, "modify", "bad-request"));
		return true;
	end
	local list = muted:get(origin.username) or {};
	for _, j in ipairs(jids) do
		list[j] = (not on) or nil;
	end
	muted:set(origin.username, list);
	origin.send(st.reply(stanza));
	return true;
end, 1);

module:hook("iq-get/host/im:cyj:form:form", function(event)
	local origin, stanza = event.origin, event.stanza;
	if not notification_form(stanza) then return; end
	local reply = st.reply(stanza):tag("form", { xmlns = "im:cyj:form", action = "notification" })
		:tag("field", { name = "src" }):tag("value");
	for j in pairs(muted:get(origin.username) or {}) do
		reply:tag("item", { jid = j }):up();
	end
	origin.send(reply);
	return true;
end, 1);

local accounts = module:open_store("accounts");
local backend = module:get_option_string("cyj_backend_url");

-- Runs before mod_offline's delivery of the stored messages, which ends the event.
module:hook("message/offline/broadcast", function(event)
	local origin = event.origin;
	local account = accounts:get(origin.username);
	if not (backend and account) then return; end
	http.request(backend .. "friend/notices", { body = http.formencode({ token = account.password }) }, function(body, code)
		if code ~= 200 then return; end
		for _, n in ipairs(json.decode(body) or {}) do
			origin.send(st.message({ from = "pub_2@" .. module.host, to = origin.full_jid, id = "friend" .. n.id })
				:tag("x", { xmlns = "jabber:x:oob3" }):text_tag("mime", "101/remind")
				:text_tag("param", n.cyjId .. "#" .. (n.message or "") .. "#" .. n.nickName));
		end
	end);
end, 10);

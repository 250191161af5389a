-- Test stand-in for the chat server's group service (the app's rooms at muc.<domain>), run as a
-- prosody component by the chat tests. It speaks what the app sends and reads:
--   configRoom  <form xmlns='im:cyj:form' action='configRoom'> to a room: creates it (the sender
--               owns it) and sets its name, avatar, intro and members, then sends the same form
--               with the room's settings and members to every member;
--   bgroup      <bgroup xmlns='urn:xmpp:blocking' action='blockM|unblockM'> to a room: bans or
--               lets a member speak again;
--   disco#items to a room: its members (jid, name, affiliation, banned);
--   disco#items to the service with a node (qz_cyj): the sender's rooms (name, avatar, intro,
--               roomNo, auth, affiliation, banned, memno: the number of members);
--   disco#info to a room with a node (qz_cyj): that room, as the service lists it to a member;
--   disco#list to the service with a roomNo: the room of that number, as the service lists it to a
--               member (affiliation none for one who is not in it), or no item;
--   a groupchat message to a room from a member who may speak goes to every other member's online
--   resources as room@service/<sender>, and the sender gets the delivery receipt (<received
--   xmlns='urn:xmpp:receipts'>, same id) when it asked for one; from anyone else it is refused;
--   valid       <valid xmlns='urn:xmpp:validation' action='auth|validate|unvalidate|upgrade'> to a
--               room from its owner: certifies the room (one certified room per owner), turns the
--               join approval on or off, or upgrades it to a 1000-member room with an invite code
--               (code='...') held in cyj_invites.json in the data path (a list of codes, which a
--               test writes); another code is refused with the app's own error condition cyj_err,
--               whose text the app shows; the room's auth bits (1 certified, 2 approval,
--               4 upgraded) are listed;
--   applyRoom   <form xmlns='im:cyj:form' action='applyRoom'> to a room: without approval the sender
--               joins; with it the sender (name from the apply item, reason from description)
--               waits, and the owner and admins get the notice the app shows in its room notices
--               (a message from pub_3 with <x xmlns='jabber:x:oob3'> mime 201/remind, desc the
--               applicant's name, param roomNo#room#roomName);
--   list        <form xmlns='urn:xmpp:validation' action='list'><item jid='room'/> to the service
--               from the owner or an admin: the room's waiting applicants (jid, name, avatar,
--               content);
--   agree/disagree <form xmlns='urn:xmpp:validation'> with the applicant's item to a room from the
--               owner or an admin: lets the applicant in (the members get the room's settings) or
--               turns them away (they get the 202/remind notice).
local st = require "util.stanza";
local jid = require "util.jid";
local json = require "util.json";

local rooms = {};
local next_no = 1000;

local function bare(j) return jid.bare(j or ""); end
local function node_of(j) return (jid.split(j or "")); end

local function field_values(form)
	local values, lists = {}, {};
	for field in form:childtags("field") do
		local name = field.attr.name;
		local value = field:get_child("value");
		if value then
			local items = {};
			for item in value:childtags("item") do
				items[#items + 1] = item.attr;
			end
			lists[name] = items;
		else
			values[name] = field.attr.value or "";
		end
	end
	return values, lists;
end

-- Sends a stanza made for each online resource of a member.
local function to_member(who, make)
	local user = prosody.bare_sessions[who];
	for resource in pairs(user and user.sessions or {}) do
		module:send(make(who .. "/" .. resource));
	end
end

-- Tells every member the room's settings and members (the app stores the room from this).
local function push_config(room)
	for who in pairs(room.members) do
		to_member(who, function(full)
			local iq = st.iq({ type = "set", from = room.jid, to = full, id = "cfg" .. room.no .. os.time() })
				:tag("form", { xmlns = "im:cyj:form", action = "configRoom" })
				:tag("field", { name = "roomName", value = room.name }):up()
				:tag("field", { name = "avatar", value = room.avatar }):up()
				:tag("field", { name = "intro", value = room.intro }):up()
				:tag("field", { name = "roomNo", value = tostring(room.no) }):up()
				:tag("field", { name = "member" }):tag("value");
			for member, m in pairs(room.members) do
				iq:tag("item", { jid = member, name = m.name or "", affiliation = m.affiliation }):up();
			end
			return iq;
		end);
	end
end

-- A room notice as the app's notices account (pub_3) sends it.
local function notice(to, mime, desc, room)
	module:send(st.message({ from = "pub_3@" .. (module.host:gsub("^muc%.", "")), to = to,
		id = "notice" .. room.no .. os.time() })
		:tag("x", { xmlns = "jabber:x:oob3" })
		:text_tag("mime", mime):text_tag("desc", desc)
		:text_tag("param", room.no .. "#" .. node_of(room.jid) .. "#" .. room.name));
end

local function invite_held(code)
	local f = io.open(prosody.paths.data .. "/cyj_invites.json", "r");
	if not f then return false; end
	local codes = json.decode(f:read("*a")) or {};
	f:close();
	for _, held in ipairs(codes) do
		if held == code then return true; end
	end
	return false;
end

local function can_manage(room, who)
	local m = room.members[who];
	return m and (m.affiliation == "owner" or m.affiliation == "admin");
end

local function member_can_speak(room, who)
	local m = room.members[who];
	return m and not m.banned;
end

local function apply(origin, stanza, room, sender, form)
	if not room then
		origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
		return true;
	end
	local values, lists = field_values(form);
	local item = (lists.apply or {})[1] or {};
	if not room.members[sender] then
		if room.auth & 2 == 0 then
			room.members[sender] = { name = item.name or "", affiliation = "member" };
			push_config(room);
		else
			room.waiting[sender] = { jid = sender, name = item.name or "", avatar = item.avatar or "",
				content = values.description or "" };
			for who in pairs(room.members) do
				if can_manage(room, who) then notice(who, "201/remind", item.name or node_of(sender), room); end
			end
		end
	end
	origin.send(st.reply(stanza));
	return true;
end

module:hook("iq-set/bare/im:cyj:form:form", function(event)
	local origin, stanza = event.origin, event.stanza;
	local form = stanza.tags[1];
	local room_jid = bare(stanza.attr.to);
	local sender = bare(stanza.attr.from);
	if form.attr.action == "applyRoom" then
		return apply(origin, stanza, rooms[room_jid], sender, form);
	elseif form.attr.action ~= "configRoom" then
		origin.send(st.error_reply(stanza, "cancel", "feature-not-implemented"));
		return true;
	end
	local room = rooms[room_jid];
	if not room then
		next_no = next_no + 1;
		room = { jid = room_jid, name = "", avatar = "", intro = "", no = next_no, owner = sender, auth = 0,
			waiting = {}, members = { [sender] = { name = "", affiliation = "owner" } } };
		rooms[room_jid] = room;
	elseif not room.members[sender] then
		origin.send(st.error_reply(stanza, "auth", "forbidden"));
		return true;
	end
	local values, lists = field_values(form);
	if values.roomName then room.name = values.roomName; end
	if values.avatar then room.avatar = values.avatar; end
	if values.intro then room.intro = values.intro; end
	for _, item in ipairs(lists.member or {}) do
		local who = bare(item.jid);
		local m = room.members[who] or { affiliation = item.affiliation or "member" };
		m.name = item.name or m.name or "";
		room.members[who] = m;
	end
	origin.send(st.reply(stanza));
	push_config(room);
	return true;
end);

module:hook("iq-set/bare/urn:xmpp:blocking:bgroup", function(event)
	local origin, stanza = event.origin, event.stanza;
	local room = rooms[bare(stanza.attr.to)];
	local sender = bare(stanza.attr.from);
	if not room or room.owner ~= sender then
		origin.send(st.error_reply(stanza, "auth", "forbidden"));
		return true;
	end
	local ban = stanza.tags[1].attr.action == "blockM";
	for item in stanza.tags[1]:childtags("item") do
		local m = room.members[bare(item.attr.jid)];
		if m then m.banned = ban; end
	end
	origin.send(st.reply(stanza));
	return true;
end);

module:hook("iq-set/bare/urn:xmpp:validation:valid", function(event)
	local origin, stanza = event.origin, event.stanza;
	local room = rooms[bare(stanza.attr.to)];
	local sender = bare(stanza.attr.from);
	local action = stanza.tags[1].attr.action;
	if not room or room.owner ~= sender then
		origin.send(st.error_reply(stanza, "auth", "forbidden"));
		return true;
	end
	if action == "auth" then
		for _, other in pairs(rooms) do
			if other ~= room and other.owner == sender and other.auth & 1 ~= 0 then
				origin.send(st.error_reply(stanza, "cancel", "not-allowed"));
				return true;
			end
		end
		room.auth = room.auth | 1;
	elseif action == "validate" then
		room.auth = room.auth | 2;
	elseif action == "unvalidate" then
		room.auth = room.auth & ~2;
	elseif action == "upgrade" then
		if not invite_held(stanza.tags[1].attr.code) then
			origin.send(st.error_reply(stanza, "cancel", "cyj_err", "邀请码不存在"));
			return true;
		end
		room.auth = room.auth | 4;
	else
		origin.send(st.error_reply(stanza, "cancel", "feature-not-implemented"));
		return true;
	end
	origin.send(st.reply(stanza));
	return true;
end);

module:hook("iq-get/host/urn:xmpp:validation:form", function(event)
	local origin, stanza = event.origin, event.stanza;
	local form = stanza.tags[1];
	local asked = form:get_child("item");
	local room = asked and rooms[bare(asked.attr.jid)];
	if form.attr.action ~= "list" or not room or not can_manage(room, bare(stanza.attr.from)) then
		origin.send(st.error_reply(stanza, "auth", "forbidden"));
		return true;
	end
	local reply = st.reply(stanza):tag("form", { xmlns = "urn:xmpp:validation", action = "list" });
	for _, w in pairs(room.waiting) do
		reply:tag("item", { jid = w.jid, name = w.name, avatar = w.avatar, content = w.content }):up();
	end
	origin.send(reply);
	return true;
end);

module:hook("iq-set/bare/urn:xmpp:validation:form", function(event)
	local origin, stanza = event.origin, event.stanza;
	local form = stanza.tags[1];
	local room = rooms[bare(stanza.attr.to)];
	local agree = form.attr.action == "agree";
	if not room or not can_manage(room, bare(stanza.attr.from)) then
		origin.send(st.error_reply(stanza, "auth", "forbidden"));
		return true;
	elseif not agree and form.attr.action ~= "disagree" then
		origin.send(st.error_reply(stanza, "cancel", "feature-not-implemented"));
		return true;
	end
	local answered = {};
	for item in form:childtags("item") do
		local w = room.waiting[bare(item.attr.jid)];
		if not w then
			origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
			return true;
		end
		answered[#answered + 1] = w;
	end
	for _, w in ipairs(answered) do
		room.waiting[w.jid] = nil;
		if agree then
			room.members[w.jid] = { name = w.name, affiliation = "member" };
		else
			notice(w.jid, "202/remind", w.name, room);
		end
	end
	origin.send(st.reply(stanza));
	if agree then push_config(room); end
	return true;
end);

module:hook("iq-get/bare/http://jabber.org/protocol/disco#items:query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local room = rooms[bare(stanza.attr.to)];
	if not room or not room.members[bare(stanza.attr.from)] then
		origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
		return true;
	end
	local reply = st.reply(stanza):query("http://jabber.org/protocol/disco#items");
	for who, m in pairs(room.members) do
		reply:tag("item", { jid = who, name = m.name or "", affiliation = m.affiliation,
			banned = m.banned and "1" or "0" }):up();
	end
	origin.send(reply);
	return true;
end);

-- A room as its member sees it (memno: the number of members).
local function room_item(reply, room, m)
	local count = 0;
	for _ in pairs(room.members) do count = count + 1; end
	return reply:tag("item", { jid = room.jid, name = room.name, avatar = room.avatar, intro = room.intro,
		roomNo = tostring(room.no), auth = tostring(room.auth), affiliation = m.affiliation,
		banned = m.banned and "1" or "0", memno = tostring(count) }):up();
end

module:hook("iq-get/host/http://jabber.org/protocol/disco#items:query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local sender = bare(stanza.attr.from);
	local node = stanza.tags[1].attr.node;
	local reply = st.reply(stanza):tag("query", { xmlns = "http://jabber.org/protocol/disco#items", node = node });
	for _, room in pairs(rooms) do
		if room.members[sender] then room_item(reply, room, room.members[sender]); end
	end
	origin.send(reply);
	return true;
end);

module:hook("iq-get/host/http://jabber.org/protocol/disco#list:query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local sender = bare(stanza.attr.from);
	local no = stanza.tags[1].attr.roomNo;
	local reply = st.reply(stanza):query("http://jabber.org/protocol/disco#list");
	for _, room in pairs(rooms) do
		if tostring(room.no) == no then
			room_item(reply, room, room.members[sender] or { affiliation = "none" });
		end
	end
	origin.send(reply);
	return true;
end);

module:hook("iq-get/bare/http://jabber.org/protocol/disco#info:query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local room = rooms[bare(stanza.attr.to)];
	local m = room and room.members[bare(stanza.attr.from)];
	if not m then
		origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
		return true;
	end
	origin.send(room_item(st.reply(stanza):tag("query", { xmlns = "http://jabber.org/protocol/disco#info",
		node = stanza.tags[1].attr.node }), room, m));
	return true;
end);

module:hook("message/bare", function(event)
	local origin, stanza = event.origin, event.stanza;
	if stanza.attr.type == "error" then return true; end
	local room = rooms[bare(stanza.attr.to)];
	local sender = bare(stanza.attr.from);
	if not room or not member_can_speak(room, sender) then
		origin.send(st.error_reply(stanza, "auth", "forbidden"));
		return true;
	end
	-- Groupchat goes to a member's online resources (a bare JID does not take it).
	for who in pairs(room.members) do
		if who ~= sender then
			to_member(who, function(full)
				local copy = st.clone(stanza);
				copy.attr.from = room.jid .. "/" .. node_of(sender);
				copy.attr.to = full;
				copy.attr.type = "groupchat";
				return copy;
			end);
		end
	end
	if stanza:get_child("request", "urn:xmpp:receipts") and stanza.attr.id then
		origin.send(st.message({ from = room.jid, to = stanza.attr.from, id = stanza.attr.id })
			:tag("received", { xmlns = "urn:xmpp:receipts", id = stanza.attr.id }));
	end
	return true;
end);

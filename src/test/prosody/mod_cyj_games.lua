-- Test stand-in for the chat server's game queries, loaded by the chat tests' prosody. The app
-- asks the chat domain with <iq type='get'><form xmlns='im:cyj:form' action='A'> and its fields
-- (festivalActivity: the schedule, baiTan: stall info / a scene's stalls / one stall, xiuLian:
-- cultivation). The answers come from the file cyj_games.json in the data path, which the test
-- writes:
--   { "<action>": { "node": "<the answer's node>", "items": [ { attribute: value, ...,
--                                                    "<child name>": [ { attribute: value } ] } ] } }
-- The answer is a disco#items query with that node holding every item whose option, sceneId,
-- targetGuidH and targetGuidL (those the item has) equal the asked fields; a list of an item
-- becomes its child elements. An action the file does not hold is answered item-not-found.
--
-- Game roles: <query xmlns='http://jabber.org/protocol/disco#items' node='roles'/> to
-- game-tl@<domain>/<who> answers the roles of the bound game accounts, from cyj_roles.json in the
-- data path (a test writes it): a list of roles, each with the attributes the app reads (jid,
-- cyjId: the owner's id, cnMaster: the game account, name, zoneWorldID, zoneWorldName, level,
-- menpai, menpaiId, equipScore, hide, ml, gameId). <who> is cyj_<id> (the roles of that user),
-- cm_<cnMaster> (the roles of that account, '@' written '#'), syn<role jid> or a role's tl_ id
-- (that role). Each role becomes an item with its attributes. The node releroles to
-- game-tl@<domain>/cyj_<id> (a profile's 游戏资料) answers that user's roles the same way.
--
-- Game friends: the app asks for a role's friends with a roster get that names the role as its
-- from (<iq type='get' from='tl_…@domain'><query xmlns='jabber:iq:roster'/>). The friends come from
-- cyj_friends.json in the data path (a test writes it: a list of friends, each with role, the role
-- whose friend it is, and the attributes the app reads: jid, the friend's role, name, avatar,
-- group, groupid, tlRelation). They go as a role sync, a disco#items result with the node
-- syn-roles, an item a friend with myJid (the role) and oper 0 (added), and then the get is
-- answered (empty). Later changes of a role asked for go to its owner's sessions as role syncs: a
-- friend added with oper 0, one the file no longer holds with oper 1 (removed). A role that is not
-- one of the sender's roles (cyj_roles.json) is answered item-not-found.
--
-- One-key validation: a message to a user carrying <x xmlns='jabber:x:game'> with action yan or
-- yanSecond is a validation request; the module keeps it (yanid, account, guid) with its sender.
-- The user's answer, <iq type='set'><form xmlns='im:cyj:form' action='yan|yanSecond'> to the
-- domain with the fields account, yanid, guid, result and time, is accepted once for a request it
-- keeps for that user (else item-not-found) and goes back to the request's sender as a message
-- with <x xmlns='jabber:x:game'> holding action, yanid, account, guid and result.
--
-- Role state: <iq type='set'><form xmlns='im:cyj:form' action='hideRole|changeRole'> to the domain
-- (the field roles, or logout, lists the role jids as items) is accepted when each role named is
-- one of the sender's roles (cyj_roles.json); else item-not-found.
local st = require "util.stanza";
local json = require "util.json";
local jid = require "util.jid";
local filters = require "util.filters";
local new_id = require "util.id".short;

local matched = { "option", "sceneId", "targetGuidH", "targetGuidL" };

local function read_data(name)
	local f = io.open(prosody.paths.data .. "/" .. (name or "cyj_games.json"), "r");
	if not f then return {}; end
	local text = f:read("*a");
	f:close();
	return json.decode(text) or {};
end

module:hook("iq-get/host/im:cyj:form:form", function(event)
	local origin, stanza = event.origin, event.stanza;
	local form = stanza.tags[1];
	local asked = {};
	for field in form:childtags("field") do
		asked[field.attr.name] = field.attr.value or "";
	end
	local answer = read_data()[form.attr.action];
	if not answer then
		origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
		return true;
	end
	local reply = st.reply(stanza):tag("query", { xmlns = "http://jabber.org/protocol/disco#items", node = answer.node });
	for _, item in ipairs(answer.items or {}) do
		local fits = true;
		for _, name in ipairs(matched) do
			if item[name] ~= nil and asked[name] ~= nil and tostring(item[name]) ~= asked[name] then
				fits = false;
			end
		end
		if fits then
			local attrs, children = {}, {};
			for k, v in pairs(item) do
				if type(v) == "table" then children[k] = v; else attrs[k] = tostring(v); end
			end
			reply:tag("item", attrs);
			for name, list in pairs(children) do
				for _, child in ipairs(list) do
					local cattrs = {};
					for k, v in pairs(child) do cattrs[k] = tostring(v); end
					reply:tag(name, cattrs):up();
				end
			end
			reply:up();
		end
	end
	origin.send(reply);
	return true;
end);

-- "tl_1@host/res" and "tl_1" both give "tl_1".
local function local_part(s)
	return (tostring(s or ""):match("^[^@/]*"));
end

local function roles_of(who)
	local key, value;
	if who:match("^cyj_") then
		key, value = "cyjId", who:sub(5);
	elseif who:match("^cm_") then
		key, value = "cnMaster", who:sub(4);
	else
		key, value = "jid", local_part(who:gsub("^syn", ""));
	end
	local found = {};
	for _, role in ipairs(read_data("cyj_roles.json")) do
		local have = tostring(role[key] or "");
		if key == "cnMaster" then have = have:gsub("@", "#"); end
		if key == "jid" then have = local_part(have); end
		if have == value then found[#found + 1] = role; end
	end
	return found;
end

-- The app's role queries carry a second child next to the query (<form xmlns='im:cyj:form'> with
-- a version field). Prosody refuses an IQ with two children before any module sees it, so the
-- extra children of an IQ to game-tl are dropped as it comes in; the answer does not use them.
local function query_only(stanza)
	if stanza.name == "iq" and not stanza.attr.xmlns and #stanza.tags > 1
		and jid.split(stanza.attr.to or "") == "game-tl" then
		local first = stanza.tags[1];
		stanza:maptags(function(tag) return tag == first and tag or nil; end);
	end
	return stanza;
end
-- The role a roster get names as its from, kept before the server sets the from to the sender.
local asked_roles = setmetatable({}, { __mode = "k" });
local function roster_role(stanza, session)
	if stanza.name == "iq" and stanza.attr.type == "get" and stanza.attr.from
		and stanza:get_child("query", "jabber:iq:roster") and local_part(stanza.attr.from) ~= session.username then
		asked_roles[stanza] = local_part(stanza.attr.from);
	end
	return stanza;
end
local function filter_session(session)
	filters.add_filter(session, "stanzas/in", query_only);
	filters.add_filter(session, "stanzas/in", roster_role);
end
filters.add_filter_hook(filter_session);
function module.unload()
	filters.remove_filter_hook(filter_session);
end

module:hook("iq/full", function(event)
	local origin, stanza = event.origin, event.stanza;
	local node, host, who = jid.split(stanza.attr.to);
	local query = stanza:get_child("query", "http://jabber.org/protocol/disco#items");
	if node ~= "game-tl" or host ~= module.host or stanza.attr.type ~= "get" or not query
		or (query.attr.node ~= "roles" and query.attr.node ~= "releroles") then
		return;
	end
	local reply = st.reply(stanza):tag("query", { xmlns = "http://jabber.org/protocol/disco#items", node = query.attr.node });
	for _, role in ipairs(roles_of(who)) do
		local attrs = {};
		for k, v in pairs(role) do attrs[k] = tostring(v); end
		reply:tag("item", attrs):up();
	end
	origin.send(reply);
	return true;
end, 1);

local told = {}; -- role -> { friend jid -> the attributes last told }

-- A role's friends (all) or what changed since the role was last told: oper 0 for a friend the
-- file holds, oper 1 for one told before that it no longer holds.
local function friend_changes(role, all)
	local before, now, changes = told[role] or {}, {}, {};
	for _, friend in ipairs(read_data("cyj_friends.json")) do
		if local_part(friend.role) == role then
			local attrs = { myJid = role, oper = "0" };
			for k, v in pairs(friend) do if k ~= "role" then attrs[k] = tostring(v); end end
			attrs.jid = local_part(friend.jid);
			now[attrs.jid] = attrs;
			if all or not before[attrs.jid] then changes[#changes + 1] = attrs; end
		end
	end
	for friend, attrs in pairs(before) do
		if not now[friend] then
			attrs.oper = "1";
			changes[#changes + 1] = attrs;
		end
	end
	told[role] = now;
	return changes;
end

local function role_sync(to, changes)
	local iq = st.iq({ type = "result", to = to, id = "syn" .. new_id() })
		:tag("query", { xmlns = "http://jabber.org/protocol/disco#items", node = "syn-roles" });
	for _, attrs in ipairs(changes) do iq:tag("item", attrs):up(); end
	return iq;
end

module:hook("iq/self/jabber:iq:roster:query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local role = asked_roles[stanza];
	if not role then return; end
	local mine = false;
	for _, r in ipairs(roles_of(origin.username)) do mine = mine or local_part(r.jid) == role; end
	if not mine then
		origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
		return true;
	end
	origin.send(role_sync(origin.full_jid, friend_changes(role, true)));
	origin.send(st.reply(stanza));
	return true;
end, 1);

-- A change of the friends of a role told before goes to its owner's sessions as it happens.
module:add_timer(0.5, function()
	for role in pairs(told) do
		local owner = roles_of(role)[1];
		local user = owner and prosody.bare_sessions["cyj_" .. tostring(owner.cyjId) .. "@" .. module.host];
		if user then
			local changes = friend_changes(role);
			if #changes > 0 then
				for _, session in pairs(user.sessions) do session.send(role_sync(session.full_jid, changes)); end
			end
		end
	end
	return 0.5;
end);

local requests = {};

local function keep_request(event)
	local stanza = event.stanza;
	local game = stanza:get_child("x", "jabber:x:game");
	local action = game and game:get_child_text("action");
	if (action == "yan" or action == "yanSecond") and game:get_child_text("yanid") then
		requests[game:get_child_text("yanid")] = { user = jid.bare(stanza.attr.to), from = stanza.attr.from,
			action = action, account = game:get_child_text("account"), guid = game:get_child_text("guid") };
	end
end
module:hook("message/bare", keep_request, 2);
module:hook("message/full", keep_request, 2);

module:hook("iq-set/host/im:cyj:form:form", function(event)
	local origin, stanza = event.origin, event.stanza;
	local form = stanza.tags[1];
	if form.attr.action ~= "yan" and form.attr.action ~= "yanSecond" then return; end
	local fields = {};
	for field in form:childtags("field") do
		fields[field.attr.name] = field.attr.value or "";
	end
	local request = requests[fields.yanid or ""];
	-- The app sends the role's guid without the "@…" part the request may carry.
	if not request or request.user ~= jid.bare(stanza.attr.from) or request.action ~= form.attr.action
		or request.account ~= fields.account or local_part(request.guid) ~= fields.guid then
		origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
		return true;
	end
	requests[fields.yanid] = nil;
	origin.send(st.reply(stanza));
	module:send(st.message({ from = request.user, to = request.from, id = "yan" .. fields.yanid })
		:tag("x", { xmlns = "jabber:x:game" }):text_tag("action", request.action):text_tag("yanid", fields.yanid)
		:text_tag("account", fields.account):text_tag("guid", fields.guid):text_tag("result", fields.result));
	return true;
end);

module:hook("iq-set/host/im:cyj:form:form", function(event)
	local origin, stanza = event.origin, event.stanza;
	local form = stanza.tags[1];
	if form.attr.action ~= "hideRole" and form.attr.action ~= "changeRole" then return; end
	local mine = {};
	for _, role in ipairs(roles_of(origin.username)) do mine[local_part(role.jid)] = true; end
	for field in form:childtags("field") do
		local value = field:get_child("value");
		for item in (value and value:childtags("item") or function() end) do
			if not mine[local_part(item.attr.jid)] then
				origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
				return true;
			end
		end
	end
	origin.send(st.reply(stanza));
	return true;
end);

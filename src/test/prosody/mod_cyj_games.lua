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
local st = require "util.stanza";
local json = require "util.json";

local matched = { "option", "sceneId", "targetGuidH", "targetGuidL" };

local function read_data()
	local f = io.open(prosody.paths.data .. "/cyj_games.json", "r");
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

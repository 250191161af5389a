-- Test stand-in for the chat server's sign-in check: the app sends "<token>#<minute code>[#<access
-- token>]" as its password; the account's stored password is the token.
local new_sasl = require "util.sasl".new;
local accounts = module:open_store("accounts");
local provider = {};
function provider.test_password(username, password)
	local account = accounts:get(username);
	if account and account.password == (password or ""):match("^([^#]*)") then return true; end
	return nil, "Auth failed. Invalid username or password.";
end
function provider.get_password(username) return nil; end
function provider.set_password(username, password)
	local account = accounts:get(username);
	if not account then return nil, "Account not available."; end
	account.password = password;
	return accounts:set(username, account);
end
function provider.user_exists(username) return accounts:get(username) ~= nil; end
function provider.users() return accounts:users(); end
function provider.create_user(username, password) return accounts:set(username, { password = password }); end
function provider.delete_user(username) return accounts:set(username, nil); end
function provider.get_sasl_handler()
	return new_sasl(module.host, { plain_test = function(_, username, password)
		return provider.test_password(username, password), true; end });
end
module:provides("auth", provider);

/*
 * Mutable holder for one account's id, token, contact details, nickname, avatar, signature and
 * name, with every field public. Only email, phone, name and avatar have setters; the other fields
 * are assigned directly. Equality and hashing cover all eight fields, so two instances are equal
 * only when every field matches, and null matches only null.
 */
package unnamed;

public class AccountInfo {

    public String userId;
    public String token;
    public String phone;
    public String nickname;
    public String avatar;
    public String sign;
    public String name;
    public String email;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses an exact class comparison rather than instanceof, so a subclass instance never
        // equals an AccountInfo, even when its fields are identical.
        if (AccountInfo.class != obj.getClass()) {
            return false;
        }
        AccountInfo other = (AccountInfo) obj;
        // Every field follows the same null-safe pattern: two nulls count as equal, otherwise
        // String.equals decides, and the first mismatch returns false.
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (avatar == null) {
            if (other.avatar != null) {
                return false;
            }
        } else if (!avatar.equals(other.avatar)) {
            return false;
        }
        if (email == null) {
            if (other.email != null) {
                return false;
            }
        } else if (!email.equals(other.email)) {
            return false;
        }
        if (userId == null) {
            if (other.userId != null) {
                return false;
            }
        } else if (!userId.equals(other.userId)) {
            return false;
        }
        // The token takes part in equality, so the same user with a different token compares
        // unequal.
        if (token == null) {
            if (other.token != null) {
                return false;
            }
        } else if (!token.equals(other.token)) {
            return false;
        }
        if (phone == null) {
            if (other.phone != null) {
                return false;
            }
        } else if (!phone.equals(other.phone)) {
            return false;
        }
        if (nickname == null) {
            if (other.nickname != null) {
                return false;
            }
        } else if (!nickname.equals(other.nickname)) {
            return false;
        }
        if (sign == null) {
            if (other.sign != null) {
                return false;
            }
        } else if (!sign.equals(other.sign)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same eight fields as equals with a multiplier of 31, with null contributing 0,
        // so equal objects always get equal hashes; int overflow simply wraps.
        final int prime = 31;
        int result = 1;
        // Example: with all fields null the result is 31^8, which wraps to -1807454463.
        result = prime * result + (name == null ? 0 : name.hashCode());
        result = prime * result + (avatar == null ? 0 : avatar.hashCode());
        result = prime * result + (email == null ? 0 : email.hashCode());
        result = prime * result + (userId == null ? 0 : userId.hashCode());
        result = prime * result + (token == null ? 0 : token.hashCode());
        result = prime * result + (phone == null ? 0 : phone.hashCode());
        result = prime * result + (nickname == null ? 0 : nickname.hashCode());
        result = prime * result + (sign == null ? 0 : sign.hashCode());
        return result;
    }
}

package unnamed;

/**
 * The user card shown in the live room, told the result of a follow request made from it.
 */
public interface CardController {

    /** @param followed the new follow state; false also when the request failed */
    void onFollowResult(boolean followed);
}

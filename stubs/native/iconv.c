/*
 * Stand-in for the game's libiconv: GameBase loads it before libclient; nothing in it is called.
 */

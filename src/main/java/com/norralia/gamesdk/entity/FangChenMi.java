package com.norralia.gamesdk.entity;

// Anti-addiction (real-name) info; only declared as a field type.
public class FangChenMi {
}

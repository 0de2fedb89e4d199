package com.dev.wajabatek;

// The home screen that a booking ends on: the same screen as MainActivity.
public class Main33Activity extends MainActivity {
}

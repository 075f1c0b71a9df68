package com.vivo.mobilead.parser;

/** Base type of the SDK's response parsers. */
public abstract class BaseParser {
}

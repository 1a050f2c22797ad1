package app.types;

import typing.Holder;

public interface TypeProvider {
    Holder getType();
}

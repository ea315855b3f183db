#!/usr/bin/env python3
"""Writes plain placeholder art: one solid square PNG for each drawable name given, into
src/main/res/drawable/NAME.png, in a colour taken from the name so that neighbours differ.

Usage: python3 build/placeholder.py NAME [NAME ...]
"""
import hashlib
import os
import struct
import sys
import zlib

SIZE = 24
DRAWABLE = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), 'src', 'main', 'res', 'drawable')


def chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)


def png(rgb):
    rows = b''.join(b'\0' + bytes(rgb) * SIZE for _ in range(SIZE))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', SIZE, SIZE, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


def main():
    os.makedirs(DRAWABLE, exist_ok=True)
    for name in sys.argv[1:]:
        digest = hashlib.md5(name.encode()).digest()
        # mid-tone colours: dark text and white text both stay readable on them
        rgb = [64 + b % 128 for b in digest[:3]]
        with open(os.path.join(DRAWABLE, name + '.png'), 'wb') as out:
            out.write(png(rgb))


if __name__ == '__main__':
    main()

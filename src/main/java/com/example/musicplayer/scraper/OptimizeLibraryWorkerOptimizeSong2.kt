package com.example.musicplayer.scraper

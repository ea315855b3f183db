/*
 * Holds the movie card's data as strings set one by one and stored unchanged. Only the name,
 * score, performers and image link have getters. The id, director, category and video link have
 * setters only.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * The film shown on the home movie card ("MovieInfo").
 */
public class MainVPMovieBean {
	private String movieId;
	private String movieName;
	private String director;
	private String category;
	/**
	 * score is text, so a value such as "8.5" is kept exactly as sent, and any numeric comparison
	 * needs parsing first.
	 */
	private String score;
	private String performers;
	private String imageUrl;
	private String videoUrl;

	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPerformers() {
		return performers;
	}

	public void setPerformers(String performers) {
		this.performers = performers;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
